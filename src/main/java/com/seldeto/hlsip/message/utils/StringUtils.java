package com.seldeto.hlsip.message.utils;

/**
 * String helpers for the packet code.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
