/*
 * Stand-in for the UT device-id helpers (com.ta.utdid2, obfuscated names kept): text checks.
 */
package com.ta.utdid2.android.utils;

public class i {

    /** true for null or "". */
    public static boolean a(String str) {
        return str == null || str.length() == 0;
    }
}
