/*
 * Wraps one int code fixed at construction and read through its getter.
 */
package com.jalnerex.ehealth.user.events;

public class WxPaySuccessedEvent {

    private int code;

    public WxPaySuccessedEvent(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
