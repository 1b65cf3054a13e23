package com.sytalor.common.bean;

import java.io.Serializable;

/**
 * One row of the hidden info screen: a key name and its value.
 */
public class CommHideValueBean implements Serializable {

    private String keyName;
    private String value;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
