/*
 * Unified order categories, each with a string code; DRUG and SERVICE share "4", so the code alone
 * cannot tell them apart.
 */
package com.jalnerex.ehealth.user.enums;

import java.io.Serializable;

public enum UnifiedOrderType implements Serializable {
    INQUIRY("1"),//问诊
    COMMODITY("2"),//商品购买
    DRUG("4"),//药品
    SERVICE("4"); //服务



    private static final long serialVersionUID = 1L;

    private String code;

    UnifiedOrderType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
