/*
 * Wraps android.util.Log behind a debug switch: each method does nothing until setIsDebug(true).
 * Tagged variants prefix the tag with T and a space, so tag "ProcessManager" logs under "tr069-log
 * ProcessManager".
 */
package com.ralmenix.vdoortr.utils;

import android.util.Log;

/**
 * @类名: TRLog
 * @描述: 日志工具类
 */
public class TRLog {

    private static final String T = "tr069-log";
    /**
     * Off by default and static, so one setIsDebug call switches logging for the whole process.
     */
    private static boolean isDebug = false;

    
    public static void setIsDebug(boolean isDebug) {
		TRLog.isDebug = isDebug;
	}
    
    public static void i(String tag, String msg) {
        if(isDebug){
            Log.i(T + " " + tag, msg);
        }
    }

    public static void i(String msg) {
        if(isDebug){
            Log.i(T, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(isDebug){
            Log.d(T + " " + tag, msg);
        }
    }

    public static void d(String msg) {
        if(isDebug){
            Log.d(T, msg );
        }
    }

    public static void e(String tag, String msg) {
        if(isDebug){
            Log.e(T + " " + tag, msg);
        }
    }

    public static void e(String msg) {
        if(isDebug){
            Log.e(T, msg);
        }
    }
}
