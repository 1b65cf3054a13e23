/*
 * Generic in-app browser screen: callers pass a title, a URL and an optional status bar color as
 * intent extras, and getBundleData copies these into fields. initView shows a loading indicator,
 * sets or hides the title bar, looks up the WebView, configures it and loads the URL. It then
 * installs the client from obtainWebViewClient, which subclasses may replace. The default client
 * hides the loading indicator when a page finishes, and it treats data= links on two hosts as
 * Base64 JSON commands, closing the screen on the back action. The WebView is handed to
 * WebViewUtil when the activity is destroyed.
 */
package com.jalnerex.ehealth.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.ColorRes;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreViewUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.utils.WebViewUtil;

import org.jivesoftware.smack.util.Base64Encoder;

import java.util.Locale;

public class WebViewLoadActivity extends BaseActivity {
    protected static final String KEY_STATUS_BAR_COLOR_RES = "keyStatusBarColorRes";
    protected static final String KEY_TITLE = "keyTitle";
    protected static final String KEY_LOAD_URL = "keyLoadUrl";

    protected WebView mRootWv;
    protected WebSettings mWebSettings;
    private String mTitle;
    private String mLoadUrl;
    /**
     * Color resource id for the title bar. Only values above zero are applied, so both -1 from the
     * short starter and 0 from a missing extra keep the default.
     */
    int mStatusBarColorRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_view_load);
    }

    @Override
    protected void onDestroy() {
        // WebViewUtil gets the WebView before super.onDestroy runs.
        WebViewUtil.onDestroy(mRootWv);
        super.onDestroy();
    }

    public static void startCurrentAct(Activity baseActivity, String title, String url) {
        // -1 marks "no color", and initView's positive check skips it.
        startCurrentAct(baseActivity, title, url, -1);
    }

    public static void startCurrentAct(Activity baseActivity, String title, String url, @ColorRes int statusBarColorRes) {
        final Intent intent = new Intent(baseActivity, WebViewLoadActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_LOAD_URL, url);
        intent.putExtra(KEY_STATUS_BAR_COLOR_RES, statusBarColorRes);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        mTitle = bundle.getString(KEY_TITLE);
        mLoadUrl = bundle.getString(KEY_LOAD_URL);
        // getInt yields 0 when the extra is absent, which initView also treats as no color.
        mStatusBarColorRes = bundle.getInt(KEY_STATUS_BAR_COLOR_RES);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the title and URL are saved; the color id is not, so a bundle built from this state
        // gives 0 for it.
        outState.putString(KEY_TITLE, mTitle);
        outState.putString(KEY_LOAD_URL, mLoadUrl);
    }

    @Override
    protected void initView() {
        if (mStatusBarColorRes > 0) {
            setTitleBarBG(mStatusBarColorRes);
        }
        // loading
        showLoading();

        // An empty or null title hides the whole title bar instead of showing a blank one.
        if (TextUtils.isEmpty(mTitle)) {
            rlTitleBar.setVisibility(View.GONE);
        } else {
            setTitle(mTitle);
        }

        mRootWv = CoreViewUtil.getView(this, R.id.wv_info);
        // Settings are read only when the view exists, and webViewSetting then relies on
        // mWebSettings having been set.
        if (mRootWv != null) {
            mWebSettings = mRootWv.getSettings();
        }
        webViewSetting();
    }

    private void webViewSetting() {
        WebView wv = mRootWv;
        WebSettings webSettings = mWebSettings;
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 设置是否允许JS执行window.open()打开之前没有打开过的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 可以访问文件
        webSettings.setAllowFileAccess(true);
        // 设置排列方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Cached copies are used whenever present, even if expired, and the network is used only
        // when nothing is cached; this goes with the unbounded app cache size set above.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);

        // Mixed content mode exists from API 21. On those versions, insecure resources on secure
        // pages are blocked, while older versions keep the platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        wv.loadUrl(mLoadUrl);
        wv.setWebViewClient(obtainWebViewClient());
    }

    /**
     * Subclasses override this to change link routing. The override replaces this whole client,
     * including the onPageFinished that hides the loading indicator.
     */
    protected WebViewClient obtainWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading indicator started in initView as soon as any page finishes.
                dismissLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view, String url) {
                // True only for a non-empty URL whose host is one of the two app hosts or a
                // subdomain of one, and which contains data= anywhere, in the path or in the
                // query.
                boolean isAppCallResult = !TextUtils.isEmpty(url) && (hasHost(url, "h5.portal-one.example") || hasHost(url, "h5.portal-two.example")) && url.contains(URL_DATA);

                if (isAppCallResult) {
                    // The payload is everything after the first data=. It is Base64-decoded and
                    // parsed as JSON, and only its action field is read.
                    String key = url.substring(url.indexOf(URL_DATA) + URL_DATA.length());
                    final String encryptedData = Base64Encoder.getInstance().decode(key);
                    final H5AndNativeRuleBean urlCutOutBean = CoreGsonUtil.json2bean(encryptedData, H5AndNativeRuleBean.class);
                    // The back action closes this screen; any other action is consumed with no
                    // effect.
                    if ("back".equals(urlCutOutBean.getAction())) {
                        finish();
                    }
                    return true;
                } else {
                    // All other links load in the same WebView, and returning true cancels the
                    // default navigation.
                    view.loadUrl(url);
                    return true;
                }
            }
        };

    }

    private static final String URL_DATA = "data=";

    /**
     * Same host rule as the subclass's copy: the exact host or a dot-separated subdomain, compared
     * in lower case. Hosts that cannot be parsed fail the check.
     */
    private static boolean hasHost(String url, String domain) {
        final String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        final String lowerHost = host.toLowerCase(Locale.ROOT);
        return lowerHost.equals(domain) || lowerHost.endsWith("." + domain);
    }

    /**
     * Gson fills action by matching the field name in the decoded JSON.
     */
    private class H5AndNativeRuleBean {
        String action;

        String getAction() {
            return action;
        }
    }

}
