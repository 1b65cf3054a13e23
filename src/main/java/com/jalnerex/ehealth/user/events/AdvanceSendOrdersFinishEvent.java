/*
 * Message object holding one order id, set by the constructor and read through its getter.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 咨询追单 -- 结束接诊(发药类)--->>>发送成功事件
 */
public class AdvanceSendOrdersFinishEvent
{
    String orderId;

    public AdvanceSendOrdersFinishEvent(String orderId)
    {
        this.orderId = orderId;
    }

    public String getOrderId()
    {
        return orderId;
    }
}
