/*
 * Copies each page title that the web view reports into the activity's title.
 */
package cn.sytalor.smartmedical.ui;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web page screen's title follows the page's own.
 */
public class AdWebChromeClient extends WebChromeClient {

    private final ADActivity activity;

    public AdWebChromeClient(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Null or empty titles are ignored, so the previous title stays.
        if (!TextUtils.isEmpty(title)) {
            activity.setTitle(title);
        }
    }
}
