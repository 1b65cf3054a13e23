/*
 * Order types with numeric codes and labels, plus a code-to-label lookup and a check that groups
 * three of the types.
 */
package com.jalnerex.ehealth.user.enums;

/**
 * 描述 订单类型 0问健管师,1申请开处方,4药品订单,6图文问诊,3视频问诊，5健康服务订单
 */
public enum OrderTypeEnum {
    TYPE_ASK_HEALTH_MANAGER(0, "问健管师"),
    TYPE_FREE(1, "申请开处方"),
    TYPE_PICTURE(6, "图文问诊"),
    TYPE_VIDEO(3, "视频问诊"),
    TYPE_DRUG(4, "药品订单"),
    TYPE_HEALTH_SERVER(5, "健康服务订单");

    int code;
    String wayName;

    OrderTypeEnum(int code, String wayName) {
        this.code = code;
        this.wayName = wayName;
    }

    public int getCode() {
        return code;
    }

    public String getWayName() {
        return wayName;
    }

    /**
     * Linear scan over all constants; a code with no match, such as 2, returns an empty string.
     */
    public static String getWayName(int code) {
        for (OrderTypeEnum orderTypeEnum : values()) {
            if (orderTypeEnum.getCode() == code) {
                return orderTypeEnum.getWayName();
            }
        }
        return "";
    }

    /**
     * True only for codes 1, 6 and 3; e.g. 4 (drug order) and 0 return false.
     */
    public static boolean isVisitOrder(int orderType) {
        return TYPE_FREE.getCode() == orderType || TYPE_PICTURE.getCode() == orderType||TYPE_VIDEO.getCode()==orderType;
    }
}
