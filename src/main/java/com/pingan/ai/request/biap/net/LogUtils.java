/*
 * Sends error messages to Android's log under the fixed tag ESSC unless a tag is given; a null
 * message is logged as "null".
 */
package com.pingan.ai.request.biap.net;

import android.util.Log;

/**
 * Error-level logging of the card SDK.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "ESSC";

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
