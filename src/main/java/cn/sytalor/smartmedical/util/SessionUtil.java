package cn.sytalor.smartmedical.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session's store: what lasts until logout, which clears it.
 */
public class SessionUtil {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static void clear() {
        preferences.edit().clear().commit();
    }
}
