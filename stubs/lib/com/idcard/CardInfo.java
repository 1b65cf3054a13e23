/*
 * Stand-in for the Turui OCR SDK (com.idcard): the fields read from one card.
 */
package com.idcard;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

public class CardInfo implements Serializable {

    private final Map<TFieldID, String> fields = new EnumMap<>(TFieldID.class);

    public void setFieldString(TFieldID id, String value) {
        fields.put(id, value);
    }

    /**
     * The text read for the field, "" when the field was not read.
     */
    public String getFieldString(TFieldID id) {
        String value = fields.get(id);
        return value == null ? "" : value;
    }

    public boolean isEmpty() {
        return fields.isEmpty();
    }
}
