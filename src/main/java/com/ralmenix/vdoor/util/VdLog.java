package com.ralmenix.vdoor.util;

import android.util.Log;

public class VdLog {
    /**
     * Logging is off by default, and nothing is written until setIsDebug(true) is called.
     */
    private static boolean isDebug = false;

    public static void setIsDebug(boolean isDebug) {
        VdLog.isDebug = isDebug;
    }

    /**
     * Frame [0] is this method, [1] is the one-argument wrapper, and [2] is its caller. This only
     * holds when it is called from those wrappers. For example, "com.ralmenix.vdoor.Foo" gives "Foo".
     * The stack trace is built even when logging is off.
     */
    private static String getClassName() {
        String fileName = (new Exception()).getStackTrace()[2].getClassName();
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    public static void v(String message) {
        String activityName = VdLog.getClassName();
        v(activityName, message);
    }

    public static void v(String tag, String message) {
        if (isDebug) {
            Log.v(tag, message);
        }
    }

    public static void i(String message) {
        String activityName = VdLog.getClassName();
        i(activityName, message);
    }

    public static void i(String tag, String message) {
        if (isDebug) {
            Log.i(tag, message);
        }
    }

    public static void e(String message) {
        String activityName = VdLog.getClassName();
        e(activityName, message);
    }

    public static void e(String tag, String message) {
        if (isDebug) {
            Log.e(tag, message);
        }
    }

    public static void w(String message) {
        String activityName = VdLog.getClassName();
        w(activityName, message);
    }

    public static void w(String tag, String message) {
        if (isDebug) {
            Log.w(tag, message);
        }
    }

    public static void d(String message) {
        String activityName = VdLog.getClassName();
        d(activityName, message);
    }

    public static void d(String tag, String message) {
        if (isDebug) {
            Log.d(tag, message);
        }
    }

}
