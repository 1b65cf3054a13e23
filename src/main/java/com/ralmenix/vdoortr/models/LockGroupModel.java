/*
 * A mutable holder for one lock group: its name, show flag, type, parent door group id and its own
 * id, all as Strings. It can be built empty and filled through the setters, or built at once with
 * the five-argument constructor.
 */
package com.ralmenix.vdoortr.models;

import java.io.Serializable;

/**
 * 门锁组 (lock group) inside a door group.
 */
public class LockGroupModel implements Serializable {

    private String name;
    /** 是否显示 */
    private String show;
    /** 门锁组类型 */
    private String type;
    /** 所属门组 id */
    private String doorgroupId;
    /** 门锁组 id */
    private String lockGourpId;

    public LockGroupModel() {
    }

    /**
     * The group's own id comes last and the name first, which differs from DoorGroupModel, so
     * check the argument order when calling it.
     */
    public LockGroupModel(String name, String show, String type, String doorgroupId, String lockGourpId) {
        this.name = name;
        this.show = show;
        this.type = type;
        this.doorgroupId = doorgroupId;
        this.lockGourpId = lockGourpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDoorgroupId() {
        return doorgroupId;
    }

    public void setDoorgroupId(String doorgroupId) {
        this.doorgroupId = doorgroupId;
    }

    public String getLockGourpId() {
        return lockGourpId;
    }

    public void setLockGourpId(String lockGourpId) {
        this.lockGourpId = lockGourpId;
    }


}
