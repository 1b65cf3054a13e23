/*
 * Stores and reads typed values in one private SharedPreferences file through static methods.
 * initPreference must run first, because every other method uses the preferences object and editor
 * it sets, and both are null until then.
 */
package com.ralmenix.vdoor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralmenix.vdoor.constant.VdConstants;

public class VdPrefUtil {

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    /**
     * preferences 初始化
     * @param context
     */
    public static void initPreference(Context context) {
        preferences = context.getSharedPreferences(VdConstants.PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // One editor is kept and reused. Since every put commits at once, no change is left
        // pending between calls.
        editor = preferences.edit();
    }

    public static void putLong(String key, long value) {
        editor.putLong(key, value);
        // commit writes synchronously and blocks the calling thread until the file is saved. Its
        // result is ignored here, unlike in remove.
        editor.commit();
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 删除数据
     * @param key
     * @return
     */
    public static boolean remove(String key){
        return editor.remove(key).commit();
    }
}
