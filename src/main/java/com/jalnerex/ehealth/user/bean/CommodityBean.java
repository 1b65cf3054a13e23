/*
 * Serializable description of one goods item: name, id, retail price, a selected count, a
 * description, a single image path, a list of image links and a type string. The price is held as
 * a String, so any arithmetic such as price times count requires the caller to parse it first.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;
import java.util.List;

/** 商品item
 *
 */
public class CommodityBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 商品名称 **/
    private String StuffName;
    /** 商品Id **/
    private String StuffId;
    /** 商品价格 **/
    private String RetailPrice;
    /** 选中数量 **/
    private int count;
    /** 商品说明 **/
    private String des;
    /** 商品图片 单一 **/
    private String StuffImagePath;
    /** 商品图片 集合 **/
    private List<String> ImageUrls;
    /** 商品类型 **/
    private String type;

    public void setStuffName(String stuffName) {
        StuffName = stuffName;
    }

    public void setStuffId(String stuffId) {
        StuffId = stuffId;
    }

    public void setRetailPrice(String retailPrice) {
        RetailPrice = retailPrice;
    }

    /**
     * No bounds are enforced; zero or negative counts are stored as given.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setStuffImagePath(String stuffImagePath) {
        StuffImagePath = stuffImagePath;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * also show through getImageUrls.
     */
    public void setImageUrls(List<String> imageUrls) {
        ImageUrls = imageUrls;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStuffName() {
        return StuffName;
    }

    public String getStuffId() {
        return StuffId;
    }

    public String getRetailPrice() {
        return RetailPrice;
    }

    public int getCount() {
        return count;
    }

    public String getDes() {
        return des;
    }

    public String getStuffImagePath() {
        return StuffImagePath;
    }

    public List<String> getImageUrls() {
        return ImageUrls;
    }

    public String getType() {
        return type;
    }
}
