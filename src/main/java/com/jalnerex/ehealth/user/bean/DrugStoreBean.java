/*
 * Describes one pharmacy: id, name, address, map coordinates, distance, store number, logo images,
 * audit status and a selection flag. It is Serializable so it can be passed whole. Gson reads the
 * two image fields from the keys "logoPic" and "logoPicThumpath" through @SerializedName. Two
 * constructors fill common subsets of fields, and the remaining fields start null, zero or false.
 */
package com.jalnerex.ehealth.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so the JVM derives one from the class shape; adding or removing
 * members changes it and breaks reading instances serialized before.
 */
public class DrugStoreBean implements Serializable {

    private String id;
    private String drugStoreName;
    private double mapLng;
    /**
     * Whole number with no unit fixed here; 0 when unset.
     */
    private int distance;
    private double mapLat;
    private String storeNo;  //菜鸟关联ID

    /**
     * Gson maps the JSON key "logoPic" to this field, so renaming the field does not change the
     * key read from the server.
     */
    @SerializedName("logoPic")
    private String img;
    @SerializedName("logoPicThumpath")
    private String thumbImg;

    private String AuditStatusName;  //药店店铺状态
    private String AuditStatus;  //药店店铺状态

    public String getAuditStatusName() {
        return AuditStatusName;
    }

    public void setAuditStatusName(String auditStatusName) {
        AuditStatusName = auditStatusName;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        AuditStatus = auditStatus;
    }

    public String getStoreNo() {
        return storeNo;
    }

    private String drugStoreAddress;
    /**
     * Selection flag, false by default.
     */
    private boolean isChecked = false;

    public DrugStoreBean() {
    }

    /**
     * Longitude comes before latitude; both are double, so passing them in the other order
     * compiles and silently swaps the coordinates.
     */
    public DrugStoreBean(String id, String drugStoreName, double mapLng,double mapLat,int distance,
                         String drugStoreAddress, String img) {
        this.id = id;
        this.drugStoreName = drugStoreName;
        this.mapLng = mapLng;
        this.distance = distance;
        this.mapLat = mapLat;
        this.drugStoreAddress = drugStoreAddress;
        this.img = img;

    }

    /**
     * Leaves coordinates and distance at 0 and both images null.
     */
    public DrugStoreBean(String id, String drugStoreName, String drugStoreAddress) {
        this.id = id;
        this.drugStoreName = drugStoreName;
        this.drugStoreAddress = drugStoreAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDrugStoreName() {
        return drugStoreName;
    }

    public void setDrugStoreName(String drugStoreName) {
        this.drugStoreName = drugStoreName;
    }

    public double getMapLng() {
        return mapLng;
    }

    public void setMapLng(double mapLng) {
        this.mapLng = mapLng;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getMapLat() {
        return mapLat;
    }

    public void setMapLat(double mapLat) {
        this.mapLat = mapLat;
    }

    public String getDrugStoreAddress() {
        return drugStoreAddress;
    }

    public void setDrugStoreAddress(String drugStoreAddress) {
        this.drugStoreAddress = drugStoreAddress;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

}
