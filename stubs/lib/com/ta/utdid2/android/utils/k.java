/*
 * Stand-in for the UT device-id helpers (com.ta.utdid2, obfuscated names kept): freshness of a stored value.
 */
package com.ta.utdid2.android.utils;

public class k {

    /** How long a stored AID counts as fresh: one day. */
    private static final long VALID_MILLIS = 24L * 60 * 60 * 1000;

    /** true when the time stamp (ms) is set and less than a day old. */
    public static boolean a(long savedTime) {
        long age = System.currentTimeMillis() - savedTime;
        return savedTime > 0 && age >= 0 && age < VALID_MILLIS;
    }
}
