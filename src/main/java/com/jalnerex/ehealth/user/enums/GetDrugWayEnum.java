/*
 * Holds each way of getting drugs as a numeric code plus display label, set in the constructor and
 * exposed through read-only getters.
 */
package com.jalnerex.ehealth.user.enums;

/**
 * 描述 [1到店自取,2配送到家,3不购药(可获取电子处方)]
 */
public enum  GetDrugWayEnum {
    TAKE_TO_STORE(1,"到店自取"),
    HOME_DELIVEY(2,"配送到家"),
    NO_PAY_DRUG(3,"不购药(可获取电子处方)");
    int code;
    String wayName;

    GetDrugWayEnum(int code, String wayName) {
        this.code = code;
        this.wayName = wayName;
    }
    public int getCode() {
        return code;
    }

    public String getWayName() {
        return wayName;
    }
}
