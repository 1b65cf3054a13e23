package com.sytalor.common.utils;

import cn.sytalor.core.AppCoreKit;

/**
 * String helpers.
 */
public class CommStringUtil {

    /**
     * null becomes an empty string; anything else is returned as is.
     */
    public static String handleNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * A string resource of the application.
     */
    public static String getString(int resId) {
        return AppCoreKit.getInstance().getApplication().getString(resId);
    }
}
