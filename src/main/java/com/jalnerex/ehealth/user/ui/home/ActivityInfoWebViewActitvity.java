package com.jalnerex.ehealth.user.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalnerex.ehealth.user.ui.WebViewLoadActivity;

/**
 * 活动详情: shows a web page (a banner link or a QR-code page) given by the "url" extra. The title
 * bar starts as "活动详情" and takes the page's own title once it is known.
 */
public class ActivityInfoWebViewActitvity extends WebViewLoadActivity {

    public static final String EXTRA_URL = "url";

    public static void startAction(Activity launchActivity, String url) {
        Intent intent = new Intent(launchActivity, ActivityInfoWebViewActitvity.class);
        intent.putExtra(EXTRA_URL, url);
        launchActivity.startActivity(intent);
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        // Callers pass only "url"; it is handed to the base page as its load url, with a title so
        // that the title bar (and its back button) stays visible.
        if (bundle.containsKey(EXTRA_URL)) {
            bundle.putString(KEY_LOAD_URL, bundle.getString(EXTRA_URL));
        }
        if (TextUtils.isEmpty(bundle.getString(KEY_TITLE))) {
            bundle.putString(KEY_TITLE, "活动详情");
        }
        super.getBundleData(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        if (mRootWv != null) {
            mRootWv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
            });
        }
    }
}
