package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 地区: one row of the region table in provinces.db (province, city, area, town) or a village
 * fetched from the network. parentId links a region to the level above it ("0086" is the root).
 */
public class City implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;
    private String parentId;

    public City() {
    }

    public City(String code, String name, String parentId) {
        this.code = code;
        this.name = name;
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public String toString() {
        return "City{code='" + code + "', name='" + name + "', parentId='" + parentId + "'}";
    }
}
