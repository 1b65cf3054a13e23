package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * Two values handed together to the archive edit page: the field's current value and the ID
 * card number to check it against.
 */
public class ValuesPutBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String valueOne;
    private String valueTwo;

    public String getValueOne() {
        return valueOne;
    }

    public void setValueOne(String valueOne) {
        this.valueOne = valueOne;
    }

    public String getValueTwo() {
        return valueTwo;
    }

    public void setValueTwo(String valueTwo) {
        this.valueTwo = valueTwo;
    }
}
