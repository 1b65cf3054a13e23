/*
 * Holds one order id passed to the constructor, with a getter and no setter.
 */
package com.jalnerex.ehealth.user.events;

//医生接单事件
public class DoctorReceiverOrderEvent {

    String orderId;

    public DoctorReceiverOrderEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
