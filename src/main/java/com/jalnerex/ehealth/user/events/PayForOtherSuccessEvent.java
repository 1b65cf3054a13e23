/*
 * Bundles an order's id, type and number as strings stored unchanged. The type stays text, so
 * readers compare it with codes such as "4" as strings, and nothing checks it against the listed
 * range.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 代付成功后的事件
 * 问诊代理，1:图文，2:视频，3:电话
 * 处方，4:处方，5:处方自动
 * 商城，6:商城，7:商城自动
 */
public class PayForOtherSuccessEvent
{
    private String orderId;
    private String orderType;
    private String orderNo;

    public PayForOtherSuccessEvent(String orderId, String orderType, String orderNo)
    {
        this.orderId = orderId;
        this.orderType = orderType;
        this.orderNo = orderNo;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getOrderType()
    {
        return orderType;
    }

    public String getOrderNo()
    {
        return orderNo;
    }
}
