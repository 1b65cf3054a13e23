/*
 * Carries one public time string, readable and writable directly without accessors.
 */
package com.jalnerex.ehealth.user.events;

public class ReFreshHealthCalendarEvent {

    public String reFreshTime;

    public ReFreshHealthCalendarEvent(String reFreshTime) {
        this.reFreshTime = reFreshTime;
    }
}
