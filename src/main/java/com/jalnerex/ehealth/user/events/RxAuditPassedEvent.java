/*
 * Stores one private order id set by the constructor, with no way to change it afterwards.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 药师审核处方成功后，自动 更新处方
 */
public class RxAuditPassedEvent
{
    private String orderId;

    public RxAuditPassedEvent(String orderId){
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
