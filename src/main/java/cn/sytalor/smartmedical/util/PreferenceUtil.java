package cn.sytalor.smartmedical.util;

import android.content.Context;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

/**
 * The app's settings: the same store and keys as the user app's SharedPreferenceUtil, under the
 * names this version calls (init, put, get).
 */
public class PreferenceUtil extends SharedPreferenceUtil {

    public static void init(Context context) {
        initPreference(context);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }
}
