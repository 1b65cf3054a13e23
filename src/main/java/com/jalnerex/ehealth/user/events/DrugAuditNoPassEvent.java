/*
 * Stores the given order id unchanged, null included, and returns it from its getter.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 药品订单审核不通过事件
 */
public class DrugAuditNoPassEvent
{
    String orderId;

    public DrugAuditNoPassEvent(String orderId){
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
