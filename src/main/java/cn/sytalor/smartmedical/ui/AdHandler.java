package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The web page screen's messages: a page loaded closes the loading dialog.
 */
public class AdHandler extends Handler {

    static final int PAGE_LOADED = 1;

    private final ADActivity activity;

    public AdHandler(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PAGE_LOADED && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
