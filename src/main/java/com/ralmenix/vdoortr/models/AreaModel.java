/*
 * Holds one area's serial and display name as plain strings. It can be built empty and filled
 * through the setters, or built in one step with both values.
 */
package com.ralmenix.vdoortr.models;

import java.io.Serializable;

/**
 * 小区 (area) of the downloaded configuration.
 */
public class AreaModel implements Serializable {

    /** 小区编号 */
    private String areaSerial;
    /** 小区名称 */
    private String areaName;

    public AreaModel() {
    }

    /**
     * The serial comes first and the name second; both are Strings, so swapped arguments still
     * compile.
     */
    public AreaModel(String areaSerial, String areaName) {
        this.areaSerial = areaSerial;
        this.areaName = areaName;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }


}
