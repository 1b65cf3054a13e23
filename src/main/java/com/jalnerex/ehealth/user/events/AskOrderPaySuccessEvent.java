package com.jalnerex.ehealth.user.events;

/**
 * 问诊订单支付成功: the consult with this doctor has been paid.
 */
public class AskOrderPaySuccessEvent {

    private String doctorId;

    public AskOrderPaySuccessEvent(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorId() {
        return doctorId;
    }
}
