/*
 * Gets a device identifier and an AID for an app name and token from the utdid2 helpers. The AID
 * starts as the value com.ta.utdid2.aid.c.a returns. A new one is fetched only when i.a holds for
 * that value or k.a rejects com.ta.utdid2.aid.c.b's value, and f.a also accepts the manager's
 * context. The fetch goes through the manager's a method, or is a POST on a new thread that
 * receives the callback.
 */
package com.ut.device;

import android.content.Context;
import android.util.Log;

import com.ta.utdid2.android.utils.d;
import com.ta.utdid2.android.utils.f;
import com.ta.utdid2.android.utils.i;
import com.ta.utdid2.android.utils.k;

import cz.msebera.android.httpclient.client.methods.HttpPost;

public final class c {

    /**
     * 获取设备Id
     */
    private static String a(Context context) {
        return com.ta.utdid2.device.c.a(context);
    }

    /**
     * 获取AID
     */
    private static String a(String appName, String token, Context context) {
        com.ta.utdid2.aid.a utdidAidManager = com.ta.utdid2.aid.a.a(context);
        String utdid = com.ta.utdid2.device.c.a(context);
        // Returns an empty string, after logging which input was absent, when the manager holds no
        // context or i.a holds for appName or token.
        if (utdidAidManager.b_4 == null || i.a(appName) || i.a(token)) {
            Log.e(com.ta.utdid2.aid.a.a,
                    "mContext:" + utdidAidManager.b_4
                            + "; has appName:"
                            + !i.a(appName)
                            + "; has token:"
                            + !i.a(token));
            return "";
        } else {
            String aid = com.ta.utdid2.aid.c.a(utdidAidManager.b_4, appName, token);
            // The manager's a(appName, token, utdid) gives the result only when the refresh
            // condition holds; otherwise the stored aid is returned unchanged.
            return (i.a(aid) || !k.a(com.ta.utdid2.aid.c.b(utdidAidManager.b_4, appName, token))) && f.a(utdidAidManager.b_4) ? utdidAidManager.a(appName, token,
                    utdid) : aid;
        }
    }

    /**
     * 以回调方式获取AID
     */
    private static void a(String appName, String token, Context context, a callback) {
        com.ta.utdid2.aid.a utdidAidManager = com.ta.utdid2.aid.a.a(context);
        String utdid = com.ta.utdid2.device.c.a(context);
        // A null callback is only logged; no lookup or request follows.
        if (callback == null) {
            Log.e(com.ta.utdid2.aid.a.a, "callback is null!");
        } else if (utdidAidManager.b_4 == null || i.a(appName) || i.a(token)) {
            Log.e(com.ta.utdid2.aid.a.a,
                    "mContext:" + utdidAidManager.b_4 + "; callback:" + callback + "; has appName:" + !i.a(appName) + "; has token:" +
                            !i.a(token));
        } else {
            String aid = com.ta.utdid2.aid.c.a(utdidAidManager.b_4, appName, token);
            if ((i.a(aid) || !k.a(com.ta.utdid2.aid.c.b(utdidAidManager.b_4, appName, token))) && f.a(utdidAidManager.b_4)) {
                com.ta.utdid2.aid.b utdidAidHttpManager = com.ta.utdid2.aid.b.a(utdidAidManager.b_4);
                // The URL carries the stored aid, which may be empty, along with the app name,
                // token and utdid.
                String url = com.ta.utdid2.aid.b.b(appName, token, utdid, aid);
                if (d.a) {
                    Log.d(com.ta.utdid2.aid.b.a, "url:" + url + "; len:" + url.length());
                }

                HttpPost post = new HttpPost(url);
                // The request runs on a new thread of b's inner class a, which receives the
                // callback and the stored aid; when the condition above fails, no thread starts
                // here.
                utdidAidHttpManager.new a(post, callback, aid, appName, token).start();
            }
        }

    }
}
