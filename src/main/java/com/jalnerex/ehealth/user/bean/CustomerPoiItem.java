/*
 * Serializable point-of-interest record: latitude and longitude as doubles, id, title, snippet,
 * city name and code, and area name and code as Strings, plus an int type. No serialVersionUID is
 * declared, so Java derives one from the class shape. A changed class may then reject copies
 * serialized before the change.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 自定义POI的实体
 */
public class CustomerPoiItem implements Serializable {
    private double Latitude, Longitude;
    private String PoiId, Title, Snippet;
    private String CityName, CityCode, AdName, AdCode;
    /**
     * Defaults to 0, but both constructors overwrite it with their type argument.
     */
    private int type = 0;

    /**
     * Sets only the type. Both coordinates stay 0.0 and every String stays null until a setter
     * fills them.
     */
    public CustomerPoiItem(int type) {
        this.type = type;
    }

    /**
     * Takes longitude before latitude, the reverse of the field declaration. Swapping the two at a
     * call site silently flips them: passing 30.5 then 114.3 stores Longitude 30.5 and Latitude
     * 114.3.
     */
    public CustomerPoiItem(final String poiId,
                           final double longitude,
                           final double latitude,
                           final String title,
                           final String snippet,
                           final String cityName,
                           final String cityCode,
                           final String adName,
                           final String adCode,
                           final int type) {
        this.type = type;
        Latitude = latitude;
        Longitude = longitude;
        PoiId = poiId;
        Title = title;
        Snippet = snippet;
        CityName = cityName;
        CityCode = cityCode;
        AdName = adName;
        AdCode = adCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getPoiId() {
        return PoiId;
    }

    public void setPoiId(String poiId) {
        PoiId = poiId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSnippet() {
        return Snippet;
    }

    public void setSnippet(String snippet) {
        Snippet = snippet;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getAdName() {
        return AdName;
    }

    public void setAdName(String adName) {
        AdName = adName;
    }

    public String getAdCode() {
        return AdCode;
    }

    public void setAdCode(String adCode) {
        AdCode = adCode;
    }
}
