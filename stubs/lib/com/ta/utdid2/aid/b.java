/*
 * Stand-in for the UT device-id helpers (com.ta.utdid2, obfuscated names kept): AID requests. No AID server is known
 * here, so a request refreshes the stored AID locally and reports it to the callback.
 */
package com.ta.utdid2.aid;

import android.content.Context;
import android.net.Uri;

public class b {

    /** Log tag. */
    public static final String a = "AidRequester";

    private final Context context;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    /** Query part of the AID request (no server address is configured). */
    public static String b(String appName, String token, String utdid, String aid) {
        return new Uri.Builder()
                .appendQueryParameter("appName", appName)
                .appendQueryParameter("token", token)
                .appendQueryParameter("utdid", utdid)
                .appendQueryParameter("aid", aid == null ? "" : aid)
                .build().toString();
    }

    /** One request on its own thread; the result goes to the callback. */
    public class a extends Thread {

        private final com.ut.device.a callback;
        private final String aid;
        private final String appName;
        private final String token;

        public a(Object request, com.ut.device.a callback, String aid, String appName, String token) {
            this.callback = callback;
            this.aid = aid;
            this.appName = appName;
            this.token = token;
        }

        @Override
        public void run() {
            String newAid = com.ta.utdid2.aid.a.a(context).a(appName, token, com.ta.utdid2.device.c.a(context));
            if (newAid == null || newAid.isEmpty()) {
                newAid = aid == null ? "" : aid;
            }
            c.a(context, appName, token, newAid);
            if (callback != null) {
                callback.a(newAid.isEmpty() ? 1 : 0, newAid);
            }
        }
    }
}
