/*
 * Writes info, debug and error lines to Android's log. String.valueOf turns a null message into
 * "null" before it reaches Log.
 */
package cn.sytalor.smartmedical.util;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtil {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
