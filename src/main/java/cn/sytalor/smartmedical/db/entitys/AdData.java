/*
 * Holds one locally saved advert, with its title, picture address and advert link. Storage comes
 * from DbManager, and the getters and setters do no checks.
 */
package cn.sytalor.smartmedical.db.entitys;

import org.database.orm.DbManager;

/**
 * 广告：保存在本地的广告位（表 AD_DATA）
 */
public class AdData extends DbManager {

    private String title;
    private String picAddress;
    private String advertUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicAddress() {
        return picAddress;
    }

    public void setPicAddress(String picAddress) {
        this.picAddress = picAddress;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }
}
