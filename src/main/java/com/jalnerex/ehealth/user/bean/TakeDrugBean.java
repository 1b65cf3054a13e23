/*
 * Holds drug pickup order data in public string fields that are read directly, while the private
 * IsThreeLion flag is exposed only as a boolean.
 */
package com.jalnerex.ehealth.user.bean;

public class TakeDrugBean {
    private String IsThreeLion;

    /**
     * Returns true only for exactly "1", so null, "0" or any other text gives false.
     */
    public boolean isExpertTeamOrder() {
        return "1".equals(IsThreeLion);
    }

    public String Drugstore;
    public String DrugstoreAddress;
    public String OrderId;
    public String FOrderNo;
    public String Longitude;
    public String Latitude;
    public String AutoTime;
    public String FOrderState;
    public String ImgPath;
    public String ServerTime;
    public String OrderDate;

}
