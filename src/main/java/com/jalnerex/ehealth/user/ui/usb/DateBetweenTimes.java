/*
 * Holds one mutable minute count, set through the constructor or the setter.
 */
package com.jalnerex.ehealth.user.ui.usb;

/**
 * 日期相差时间
 */
public class DateBetweenTimes {
    private int minu;

    public DateBetweenTimes(int minu) {
        this.minu = minu;
    }

    public int getMinu() {
        return minu;
    }

    public void setMinu(int minu) {
        this.minu = minu;
    }
}
