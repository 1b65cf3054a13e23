package cn.sytalor.smartmedical.util;

import cn.sytalor.core.util.CoreLogUtil;

/**
 * The app's log, written through the user app's CoreLogUtil.
 */
public class LogUtil {

    public static void info(String tag, String msg) {
        CoreLogUtil.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        CoreLogUtil.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        CoreLogUtil.e(tag, msg);
    }
}
