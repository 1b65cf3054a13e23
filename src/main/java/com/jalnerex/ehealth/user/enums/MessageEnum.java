/*
 * Message categories keyed by string type ids, with a lookup from id to category name.
 */
package com.jalnerex.ehealth.user.enums;

public enum MessageEnum {

    RESERVATION_SERVICES("1", "预约服务"),
    ABNORMAL_REPORT("2", "异常报告"),
    SIGN_SERViCES("5", "签约服务"),
    INQUIRY_SERVICES("6", "问诊服务"),
    MALL_REPORT("7", "商城通知"),
    DRUG_ORDER("9", "药品订单消息"),
    HEALTH_SERVICE("8", "健康管理服务消息"),
    OTHER_MESSAGE("11", "其他消息");

    private String typeId;
    private String type;

    MessageEnum(String typeId, String type) {
        this.typeId = typeId;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public static String getType(String typeId) {
        for (MessageEnum e : MessageEnum.values()) {
            // The id is the receiver here, so a null typeId throws NullPointerException; an
            // unmatched id such as "3" or "10" returns an empty string.
            if (typeId.equals(e.typeId)) {
                return e.type;
            }
        }
        return "";
    }
}
