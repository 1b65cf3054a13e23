/*
 * Wraps one order id set at construction; nothing validates or alters it.
 */
package com.jalnerex.ehealth.user.events;

/**
 *  药品订单审核通过Event
 */
public class DrugAuditPassEvent
{
    String orderId;
    public  DrugAuditPassEvent(String orderId){
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
