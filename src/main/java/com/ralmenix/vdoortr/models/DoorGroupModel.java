/*
 * A mutable holder for one door group's fields. Every value is kept as a String, including the
 * show and exit flags, the type code and the sort key, so callers must parse or compare them as
 * text. It can be filled through the setters or built all at once, and it can be serialized with
 * Java serialization.
 */
package com.ralmenix.vdoortr.models;

import java.io.Serializable;

/**
 * 门组 (door group) of the downloaded configuration.
 */
public class DoorGroupModel implements Serializable {

    /** 门组 id */
    private String doorgroupId;
    private String name;
    /**
     * Shares its name and type with AreaModel's serial; the two are linked only by equal values.
     */
    private String areaSerial;
    /** 设备号码 */
    private String number;
    /** 是否显示 */
    private String show;
    /** 是否出口 */
    private String exit;
    /** 1 single device, 2 group */
    private String type;
    /** 排序 id */
    private String sort_id;
    /** 设备编码 */
    private String code;

    public DoorGroupModel() {
    }

    /**
     * All nine parameters are Strings, so any two swapped arguments compile without complaint.
     * Keep this order in step with the field order callers expect.
     */
    public DoorGroupModel(String doorgroupId, String name, String areaSerial, String number, String show, String exit, String type, String sort_id, String code) {
        this.doorgroupId = doorgroupId;
        this.name = name;
        this.areaSerial = areaSerial;
        this.number = number;
        this.show = show;
        this.exit = exit;
        this.type = type;
        this.sort_id = sort_id;
        this.code = code;
    }

    public String getDoorgroupId() {
        return doorgroupId;
    }

    public void setDoorgroupId(String doorgroupId) {
        this.doorgroupId = doorgroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


}
