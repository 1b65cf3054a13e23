/*
 * Read-only result of a payment query, holding an order number, a numeric code and a message.
 * Nothing here assigns them, so an unfilled instance reads null, 0 and null, and its code matches
 * failure.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 获取订单支付结果
 */

public class PayResultBean implements Serializable{
    private static final long serialVersionUID = 1L;

    private String mFOrderNo;//(结成订单号)
    private int code;//：(数字￫1 成功；0 失败)
    private String msg;//：0 失败原因，成功为空

    public String getFOrderNo() {
        return mFOrderNo;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
