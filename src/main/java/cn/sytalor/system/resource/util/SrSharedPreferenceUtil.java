package cn.sytalor.system.resource.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the preference file of the system-resource module; init must run first.
 */
public class SrSharedPreferenceUtil {

    private static final String PREFERENCE_NAME = "sr_shared_preference";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
