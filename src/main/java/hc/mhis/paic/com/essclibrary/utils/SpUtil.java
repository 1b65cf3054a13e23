/*
 * Stores and reads values in the private preferences file essc_sp. The runtime class of the value,
 * or of the default, picks the typed put or get.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small typed preference store of the card SDK; the default value decides the type.
 */
public class SpUtil {

    private static final String FILE_NAME = "essc_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Boolean, Integer, Long and Float use typed setters; any other object is saved as its
        // toString text, e.g. Double 1.5 becomes "1.5", and a null value removes the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, so put returns before the file is saved; a
        // following get still sees the new value in memory.
        editor.apply();
    }

    /**
     * The class of the default picks the getter, so reading a key with a different type than it
     * was saved with throws ClassCastException, e.g. put(key, 5) followed by get(key, "0"). A null
     * default reads the key as a string.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
