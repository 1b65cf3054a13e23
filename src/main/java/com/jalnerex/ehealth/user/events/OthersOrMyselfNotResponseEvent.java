/*
 * Holds one order id from its constructor, exposed through a getter only.
 */
package com.jalnerex.ehealth.user.events;

public class OthersOrMyselfNotResponseEvent {
    String orderId;

    public OthersOrMyselfNotResponseEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
