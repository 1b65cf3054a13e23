/*
 * Stand-in for the UT device-id helpers (com.ta.utdid2, obfuscated names kept): the stored AID of an app and when it
 * was stored.
 */
package com.ta.utdid2.aid;

import android.content.Context;
import android.content.SharedPreferences;

public class c {

    private static final String PREFS = "utdid2_aid";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stored AID, "" when none. */
    public static String a(Context context, String appName, String token) {
        return sp(context).getString("aid_" + appName + "_" + token, "");
    }

    /** When the AID was stored (ms), 0 when never. */
    public static long b(Context context, String appName, String token) {
        return sp(context).getLong("time_" + appName + "_" + token, 0L);
    }

    public static void a(Context context, String appName, String token, String aid) {
        sp(context).edit()
                .putString("aid_" + appName + "_" + token, aid)
                .putLong("time_" + appName + "_" + token, System.currentTimeMillis())
                .apply();
    }
}
