// Stand-in for Umeng's WeChat callback screen (no WeChat SDK on this build): WeChat opens the app's
// wxapi.WXEntryActivity with the result of a share or login; with no WeChat here there is no result
// to hand on, so the screen closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
