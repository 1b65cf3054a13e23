/*
 * A mutable holder for one lock: its own id, name, number, exit flag, code, show flag, area serial
 * and the ids of the lock group and door group it belongs to, all as Strings. Those ids link it to
 * LockGroupModel and DoorGroupModel only by equal values, and nothing here checks that they match.
 */
package com.ralmenix.vdoortr.models;

import java.io.Serializable;

/**
 * 门锁 (lock) of the downloaded configuration.
 */
public class LockModel implements Serializable {

    /** 门锁 id */
    private String lockId;
    private String name;
    /** 门锁号码 */
    private String number;
    /** 是否出口 */
    private String exit;
    /** 设备编码 */
    private String code;
    /** 是否显示 */
    private String show;
    private String areaSerial;
    /** 所属门锁组 id */
    private String lockgroupId;
    /** 所属门组 id */
    private String doorgroupId;

    public LockModel() {
    }

    /**
     * Takes nine Strings in the order of the fields. The lock's own id comes first and the parent
     * lock group and door group ids come last. Swapped arguments compile silently.
     */
    public LockModel(String lockId, String name, String number, String exit, String code, String show, String areaSerial, String lockgroupId, String doorgroupId) {
        this.lockId = lockId;
        this.name = name;
        this.number = number;
        this.exit = exit;
        this.code = code;
        this.show = show;
        this.areaSerial = areaSerial;
        this.lockgroupId = lockgroupId;
        this.doorgroupId = doorgroupId;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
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

    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    public String getLockgroupId() {
        return lockgroupId;
    }

    public void setLockgroupId(String lockgroupId) {
        this.lockgroupId = lockgroupId;
    }

    public String getDoorgroupId() {
        return doorgroupId;
    }

    public void setDoorgroupId(String doorgroupId) {
        this.doorgroupId = doorgroupId;
    }


}
