package com.sytalor.common.utils;

/**
 * Guards against repeated taps: only one action passes per interval.
 */
public class CommAvoidRepetitionClickUtil {

    private static final long MIN_CLICK_DELAY_TIME = 1000L;
    private static long lastClickTime = 0L;

    /**
     * true when at least one second passed since the last tap that was let through.
     */
    public static synchronized boolean isNext() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
