/*
 * Same shape as the accept case: one order id, stored as given, null included.
 */
package com.jalnerex.ehealth.user.events;

//医生-拒绝订单事件
public class DoctorRejectOrderEvent {

    String orderId;

    public DoctorRejectOrderEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
