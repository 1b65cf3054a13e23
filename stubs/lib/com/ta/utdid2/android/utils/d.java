/*
 * Stand-in for the UT device-id helpers (com.ta.utdid2, obfuscated names kept): debug switch.
 */
package com.ta.utdid2.android.utils;

public class d {

    /** Verbose logging on or off. */
    public static boolean a = false;
}
