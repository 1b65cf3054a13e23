/*
 * Empty signal type with no fields and a no-argument constructor.
 */
package com.jalnerex.ehealth.user.events;

public class MallOrderRefreshEvent {
    public MallOrderRefreshEvent() {
    }
}
