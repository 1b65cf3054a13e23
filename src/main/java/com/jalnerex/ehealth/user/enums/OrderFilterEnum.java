/*
 * Order list filters, each pairing a string code with its display name; getCode(String) maps a
 * selected name back to its code.
 */
package com.jalnerex.ehealth.user.enums;

import android.text.TextUtils;

public enum OrderFilterEnum {

    ALL("0", "全部"),
    EXPERT_SERVICES("1", "专家问诊"),
    MALL("2", "商城"),
    DRUG_ORDER("3", "药品订单");

    private String code;
    private String filterName;

    OrderFilterEnum(String code, String filterName) {
        this.code = code;
        this.filterName = filterName;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getCode() {
        return code;
    }


    public static String getCode(String filterName) {
        // Null or empty names, and names matching no filter, all yield "0", the code of ALL; e.g.
        // "商城" yields "2".
        if (TextUtils.isEmpty(filterName)) {
            return "0";
        } else {
            for (OrderFilterEnum orderFilterEnum : OrderFilterEnum.values()) {
                if (orderFilterEnum.getFilterName().equals(filterName)) {
                    return orderFilterEnum.getCode();
                }
            }
        }
        return "0";
    }

}
