/*
 * Holds one management device's name, number, area serial, area name and file name as Strings. The
 * area name is stored alongside the serial, so the two can disagree if only one of them is
 * updated.
 */
package com.ralmenix.vdoortr.models;

import java.io.Serializable;

/**
 * 中心管理机 (property management machine) of the downloaded configuration.
 */
public class PmnDeviceModel implements Serializable {

    private String name;
    /** 设备号码 */
    private String number;
    private String areaSerial;
    private String areaName;
    /**
     * The value is held exactly as given; nothing in this class reads or checks it.
     */
    private String filename;

    public PmnDeviceModel() {
    }

    /**
     * The parameters follow the field order, starting with name; all are Strings.
     */
    public PmnDeviceModel(String name, String number, String areaSerial, String areaName, String filename) {
        this.name = name;
        this.number = number;
        this.areaSerial = areaSerial;
        this.areaName = areaName;
        this.filename = filename;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }


}
