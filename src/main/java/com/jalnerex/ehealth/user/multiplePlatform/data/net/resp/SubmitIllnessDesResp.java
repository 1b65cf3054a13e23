/*
 * Holds the reply to submitting an illness description: an order id, an order code and a
 * money-return value. It tightens the success check inherited from BaseAspResp.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class SubmitIllnessDesResp extends BaseAspResp {
    private String OrderId;
    private String FMoneyReturn;
    private String OrderCode;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getFMoneyReturn() {
        return FMoneyReturn;
    }

    public void setFMoneyReturn(String fMoneyReturn) {
        FMoneyReturn = fMoneyReturn;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    @Override
    public boolean isOk() {
        // Success needs code, result and order code all to equal "0". Because "0".equals is used,
        // a null in any of them counts as failure: code "0", result "0" and order code null gives
        // false.
        return "0".equals(getCode()) && "0".equals(getResult()) && "0".equals(getOrderCode());
    }
}
