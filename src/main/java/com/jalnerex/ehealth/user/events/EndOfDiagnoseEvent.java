/*
 * Holds a private order id fixed by the constructor and only readable afterwards, since no setter
 * exists.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 发送结束接诊提示
 */
public class EndOfDiagnoseEvent {

    private String orderId;

    public EndOfDiagnoseEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
