/*
 * Tears down a WebView by hiding it at once and handing its destroy call to a delayed UI-thread
 * task, printing any exception instead of passing it on.
 */
package com.jalnerex.ehealth.user.utils;

import android.view.View;
import android.webkit.WebView;

import com.sytalor.common.helper.CommDelayDoHelper;

public class WebViewUtil {

    public static void onDestroy(WebView webView) {
        if (webView == null) return;

        try {
            webView.setVisibility(View.GONE);
            CommDelayDoHelper.delayWithUIThread(1, webView::destroy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
