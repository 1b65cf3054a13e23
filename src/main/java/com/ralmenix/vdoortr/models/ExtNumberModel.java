/*
 * Holds an external call number with its display name, both as Strings. It can be filled through
 * the setters or built in one step.
 */
package com.ralmenix.vdoortr.models;

import java.io.Serializable;

/**
 * 外部呼叫号码 (CallNumber entry) of the downloaded configuration.
 */
public class ExtNumberModel implements Serializable {

    private String number;
    private String name;

    public ExtNumberModel() {
    }

    /**
     * The number comes before the name.
     */
    public ExtNumberModel(String number, String name) {
        this.number = number;
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
