package cn.sytalor.smartmedical.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web page screen's pages: links open in the same view, the loading dialog shows while a
 * page loads.
 */
public class AdWebViewClient extends WebViewClient {

    private final ADActivity activity;

    public AdWebViewClient(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.handler.sendEmptyMessage(AdHandler.PAGE_LOADED);
    }
}
