/*
 * Shows the signing agreement page in a WebView and links it to the signature screen. The url
 * extra is loaded at once, and when a navigated link contains "Landscape=1", SignPaintActivity
 * opens with the doctorId extra. The activity registers with EventBus in initView and unregisters
 * in onDestroy. In between, an UpdateSignWebView event from a finished signature reloads the page
 * with the URL it carries.
 */
package com.jalnerex.ehealth.user.ui.selfService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.events.UpdateSignWebView;
import com.jalnerex.ehealth.user.utils.WebViewUtil;

import de.greenrobot.event.EventBus;

/**
 * des：签约服务协议书
 */
public class SignRemindWebViewActivity extends BaseActivity {
    /**
     * Both extras matter: url is the page loaded on start, and doctorId is passed on when the
     * signature screen opens.
     */
    public static void startAction(Context ctx, String doctorId, String url) {
        Intent intent = new Intent(ctx, SignRemindWebViewActivity.class);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    WebView mWebView;
    private String doctorId;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_remind_web_view);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        mWebView = (WebView) findViewById(R.id.wv_sign_remind);
    }

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroy; without this registration the reload event
        // posted after signing would not arrive.
        EventBus.getDefault().register(this);

        setTitle("签约服务协议书");
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            doctorId = getIntent().getStringExtra("doctorId");
        }
        WebSettings settings = mWebView.getSettings();
        // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该webview不可缩放
        settings.setUseWideViewPort(true); // 支持宽视口
        settings.setSupportMultipleWindows(true); // 多窗口
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes every load, including the reload after signing, come from the
        // network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setInitialScale(100);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing "Landscape=1" opens the signature screen, and returning false
                // in every case still lets the WebView load that URL itself.
                if (url.indexOf("Landscape=1") != -1) {
                    SignPaintActivity.startAction(SignRemindWebViewActivity.this, doctorId);
                }
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(url);
        Log.i("AsyncHttpClientUtils", url);

    }

    @Override
    protected void initListener() {
    }

    /**
     * 处理签名后的 事件 更新web view
     */

    public void onEventMainThread(final UpdateSignWebView messageEventBus) {
        mWebView.loadUrl(messageEventBus.getUrl());
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching the web view while WebViewUtil tears it
        // down.
        EventBus.getDefault().unregister(this);
        WebViewUtil.onDestroy(mWebView);
        super.onDestroy();
    }
}
