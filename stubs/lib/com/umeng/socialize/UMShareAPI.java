// Stand-in for the Umeng share SDK (no share SDK on this build): the SDK entry point; sharing goes through the system share sheet, so there are no results to hand back.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of a share come back to the sharing app itself; nothing to dispatch here.
    }
}
