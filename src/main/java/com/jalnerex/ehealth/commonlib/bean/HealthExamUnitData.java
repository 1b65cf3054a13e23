/*
 * Holds one measured item of an examination as four plain strings, set through the constructor and
 * changeable through setters; nothing is checked or converted.
 */
package com.jalnerex.ehealth.commonlib.bean;

import java.io.Serializable;

/**
 * One measured item of an examination: its name, value, status ("0" normal, otherwise abnormal,
 * may be null) and unit.
 */
public class HealthExamUnitData implements Serializable {

    String itemName;
    /**
     * The value is text, with its unit in a separate field.
     */
    String itemvalue;
    String status;
    String unit;

    /**
     * None of the four values is checked, so any of them may be null.
     */
    public HealthExamUnitData(String itemName, String itemvalue, String status, String unit) {
        this.itemName = itemName;
        this.itemvalue = itemvalue;
        this.status = status;
        this.unit = unit;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemvalue() {
        return itemvalue;
    }

    public void setItemvalue(String itemvalue) {
        this.itemvalue = itemvalue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
