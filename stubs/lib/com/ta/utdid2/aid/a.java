/*
 * Stand-in for the UT device-id helpers (com.ta.utdid2, obfuscated names kept): the AID manager. Without the AID
 * server, the AID is the stored one or, when there is none, one derived from the device id.
 */
package com.ta.utdid2.aid;

import android.content.Context;

public class a {

    /** Log tag. */
    public static final String a = "AidManager";

    private static a sInstance;
    /** Application context. */
    public Context b_4;

    private a(Context context) {
        this.b_4 = context == null ? null : context.getApplicationContext();
    }

    public static synchronized a a(Context context) {
        if (sInstance == null || sInstance.b_4 == null) {
            sInstance = new a(context);
        }
        return sInstance;
    }

    /** Gets the AID now: stored one, else a new one made from the device id, stored. */
    public String a(String appName, String token, String utdid) {
        String aid = c.a(b_4, appName, token);
        if (aid == null || aid.isEmpty()) {
            aid = utdid == null ? "" : utdid;
            if (!aid.isEmpty()) {
                c.a(b_4, appName, token, aid);
            }
        }
        return aid;
    }
}
