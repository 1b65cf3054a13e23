/*
 * A mutable holder for one terminal device's fields. It has ten String fields and one int sort
 * value. Some field names differ from the column they hold, as their comments note. Because
 * orderValue is an int, an object built empty sorts with 0 until it is set. DoorGroupModel keeps
 * its sort key as text instead.
 */
package com.ralmenix.vdoortr.models;

import java.io.Serializable;

/**
 * 门口机等终端设备 (door terminal) of the downloaded configuration.
 */
public class TerminalModel implements Serializable {

    private String name;
    /** 设备号码 (column number) */
    private String code;
    private String areaSerial;
    private String areaName;
    /** IMS/PSTN 号码 (column pstnNum) */
    private String imsAccount;
    /** 短号 */
    private String cornet;
    /** 设备类型 */
    private String type;
    /**
     * Stored as given; this class gives it no format.
     */
    private String locationName;
    private String smallName;
    /**
     * A single String with no link to DoorGroupModel that the code checks.
     */
    private String doorGroup;
    /** 排序值 */
    private int orderValue;

    /**
     * Leaves every String null and orderValue at 0.
     */
    public TerminalModel() {
    }

    /**
     * Takes eleven arguments in field order, with ten Strings before the final int, so swapped
     * String arguments compile without error.
     */
    public TerminalModel(String name, String code, String areaSerial, String areaName, String imsAccount, String cornet, String type, String locationName, String smallName, String doorGroup, int orderValue) {
        this.name = name;
        this.code = code;
        this.areaSerial = areaSerial;
        this.areaName = areaName;
        this.imsAccount = imsAccount;
        this.cornet = cornet;
        this.type = type;
        this.locationName = locationName;
        this.smallName = smallName;
        this.doorGroup = doorGroup;
        this.orderValue = orderValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getImsAccount() {
        return imsAccount;
    }

    public void setImsAccount(String imsAccount) {
        this.imsAccount = imsAccount;
    }

    public String getCornet() {
        return cornet;
    }

    public void setCornet(String cornet) {
        this.cornet = cornet;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getSmallName() {
        return smallName;
    }

    public void setSmallName(String smallName) {
        this.smallName = smallName;
    }

    public String getDoorGroup() {
        return doorGroup;
    }

    public void setDoorGroup(String doorGroup) {
        this.doorGroup = doorGroup;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }


}
