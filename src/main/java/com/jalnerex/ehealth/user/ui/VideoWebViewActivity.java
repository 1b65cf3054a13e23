/*
 * Shows a web page like its parent screen, but adds fullscreen HTML5 video handling and routing
 * from page links to native screens. The parent's WebView is paused and resumed with the activity.
 * It also gets a chrome client that puts a page's fullscreen video view in the WebView's place,
 * forces landscape and hides the title bar until the page leaves fullscreen. The replacement
 * WebView client drops intent and youku links, and turns Base64 JSON data links on one host into
 * native detail screens. It loads every other link in the same WebView.
 */
package com.jalnerex.ehealth.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.user.bean.UrlCutOutBean;
import com.jalnerex.ehealth.user.ui.healthMall.ServiceComboDetailActivity;
import com.jalnerex.ehealth.user.ui.mall.CommodityDetailActivity;

import org.jivesoftware.smack.util.Base64Encoder;

import java.util.Locale;

public class VideoWebViewActivity extends WebViewLoadActivity {

    /**
     * Marker in a link: the text after it, up to the end of the URL, is taken as the Base64
     * payload, and the payload's type is compared with the two constants below.
     */
    private static final String URL_DATA = "data=";
    private static final String TYPE_GOODS = "goods";
    private static final String TYPE_SERVER_PLANS = "serverPlans";

    /**
     * Unlike the parent's starter, this puts no status bar color extra, so the parent's
     * positive-color check leaves the title bar background unchanged.
     */
    public static void startCurrentAct(Activity baseActivity, String title, String url) {
        final Intent intent = new Intent(baseActivity, VideoWebViewActivity.class);
        intent.putExtra(WebViewLoadActivity.KEY_TITLE, title);
        intent.putExtra(WebViewLoadActivity.KEY_LOAD_URL, url);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // WebView.onResume is called by reflection; any failure, including a missing method, is
        // only printed and the activity still resumes. The WebView resumes before super.onResume
        // runs.
        try {
            mRootWv.getClass().getMethod("onResume").invoke(mRootWv, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Mirror of onResume: the WebView is paused by reflection before super.onPause, and
        // failures are only printed.
        try {
            mRootWv.getClass().getMethod("onPause").invoke(mRootWv, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initView() {
        // super.initView must run first because it looks up mRootWv and applies its settings; the
        // chrome client set afterwards is the one in effect.
        super.initView();
        mRootWv.setWebChromeClient(new CustomWebChromeClient());
    }

    /**
     * 设置全屏
     */
    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit in the current attributes and keeps the other window
        // flags.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected WebViewClient obtainWebViewClient() {
        return new WebViewClient() {

            public boolean shouldOverrideUrlLoading(
                    WebView view, String url) {
                // Links starting with intent or youku are consumed without loading, so the current
                // page stays shown.
                if (url != null && (url.startsWith("intent") || url.startsWith("youku"))) {
                    return true;
                } else if (url != null && hasHost(url, "h5.portal-one.example") && url.contains(URL_DATA)) {
                    // The key is everything after the first data=, including later parameters: for
                    // ...?data=abc&x=1 the key is abc&x=1. It is then Base64-decoded and parsed as
                    // JSON into UrlCutOutBean.
                    String key = url.substring(url.indexOf(URL_DATA) + URL_DATA.length());
                    final String encryptedData = Base64Encoder.getInstance().decode(key);
                    final UrlCutOutBean urlCutOutBean = CoreGsonUtil.json2bean(encryptedData, UrlCutOutBean.class);
                    // Type goods opens the commodity detail and type serverPlans opens the service
                    // combo detail, each with the bean's id; any other type is consumed with no
                    // navigation.
                    if (TYPE_GOODS.equals(urlCutOutBean.getType())) {
                        CommodityDetailActivity.startActivity(mBaseActivity, urlCutOutBean.getId());
                    } else if (TYPE_SERVER_PLANS.equals(urlCutOutBean.getType())) {
                        ServiceComboDetailActivity.toDetail(mBaseActivity, urlCutOutBean.getId());
                    }
                    return true;
                } else {
                    // Other links load in this WebView rather than being handed to another app.
                    view.loadUrl(url);
                    return true;
                }
            }
        };
    }

    private static boolean hasHost(String url, String domain) {
        final String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        final String lowerHost = host.toLowerCase(Locale.ROOT);
        return lowerHost.equals(domain) || lowerHost.endsWith("." + domain);
    }

    /**
     * Holds the video view between show and hide; null means no fullscreen view is in place, so a
     * hide without an earlier show does nothing.
     */
    private class CustomWebChromeClient extends WebChromeClient {
        private View myView = null;

        @Override
        public void onShowCustomView(View view,
                                     CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换成横屏
            // The WebView is removed from its container and the black-backed video view is
            // appended to the same container, so the video takes over the WebView's space.
            final ViewGroup parent = (ViewGroup) mRootWv.getParent();
            parent.removeView(mRootWv);
            view.setBackgroundColor(getResources().getColor(android.R.color.black));
            parent.addView(view);
            myView = view;
            setFullScreen();
            rlTitleBar.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (myView == null) {
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换为竖屏
            // Reverses onShowCustomView: the video view's parent gets the WebView back as its last
            // child, and then the title bar is shown again and the fullscreen flags are cleared.
            ViewGroup parent = (ViewGroup) myView.getParent();
            parent.removeView(myView);
            parent.addView(mRootWv);
            myView = null;
            rlTitleBar.setVisibility(View.VISIBLE);
            quitFullScreen();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles replace the activity title; null titles are ignored.
            if (title != null) {
                setTitle(title);
            }
        }
    }

}
