package cn.sytalor.smartmedical.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统配置: the app's own flags, kept apart from the user settings of PreferenceUtil.
 */
public class AppPrefs {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
