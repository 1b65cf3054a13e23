/*
 * Payment methods as string codes with display names, plus a lookup that falls back to the first
 * method.
 */
package com.jalnerex.ehealth.user.enums;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 描述 [1微信支付,2支付宝支付,3微信代付,4支付宝代付,5余额支付]
 */
public enum PayTypeEnum implements Serializable {
    WECHAT_PAY("1", "微信支付"),
    ALI_PAY("2", "支付宝支付"),
    WECHAT_PAY_ANOTHER("3", "微信代付"),
    ALI_PAY_ANOTHER("4", "支付宝代付"),
    BALANCE_PAY("5", "余额支付");
    String code;
    String payTypeName;

    private static final long serialVersionUID = 1L;

    PayTypeEnum(String code,String payTypeName) {
        this.code = code;
        this.payTypeName = payTypeName;
    }
    public String getCode() {
        return code;
    }

    /**
     * These setters change the shared enum constant itself, so a new code or name is seen by every
     * user of that constant and by getType.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public static PayTypeEnum getType(String code) {
        // Defaults to WECHAT_PAY: null, empty or unknown codes such as "9" all return it, so
        // callers never get null.
        PayTypeEnum type=WECHAT_PAY;
        if (TextUtils.isEmpty(code)){
            return type;
        }
        PayTypeEnum[] types = values();
        for (PayTypeEnum t : types) {
            if (t.code.equals(code)) {
                return t;
            }
        }
        return type;
    }
}
