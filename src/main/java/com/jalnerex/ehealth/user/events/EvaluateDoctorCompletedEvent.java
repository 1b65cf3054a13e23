/*
 * Pairs an order id with a doctor id, both private and set once by the constructor; neither is
 * checked, so either may be null.
 */
package com.jalnerex.ehealth.user.events;

//评价医生完成，回调事件
public class EvaluateDoctorCompletedEvent {
    private String orderId;
    private String doctorId; // 该orderId对应的医生id

    public EvaluateDoctorCompletedEvent(String orderId, String doctorId) {
        this.orderId = orderId;
        this.doctorId = doctorId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDoctorId() {
        return doctorId;
    }
}
