/*
 * Hosts a web payment page for another payer and returns the page's answer to the caller through
 * onActivityResult. payByAnother starts this screen for a result with the URL as an extra, which
 * onCreate reads into mUrl. The first JavaScript prompt() the page raises ends the screen, with
 * the prompt message as the "result" extra.
 */
package com.jalnerex.ehealth.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

public class PayDrugOrderByAnotherActivity
        extends BaseActivity
{
    private static final String TAG_URL = "TAG_URL";
    private              String mUrl;

    WebView mWebView;

    /**
     * The caller receives RESULT_OK together with the "result" extra under the given requestCode.
     */
    public static void payByAnother(Activity act, String url, int requestCode) {
        Intent in = new Intent(act, PayDrugOrderByAnotherActivity.class);
        in.putExtra(TAG_URL, url);
        act.startActivityForResult(in, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra(TAG_URL);
        setContentView(R.layout.act_pay_drug_order_by_another);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        mWebView = (WebView) findViewById(R.id.wv_pay_drug_order_another);
    }

    @Override
    protected void initView() {
        setTitle("支付");
        // Sets a plain WebViewClient so links in the payment page load inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(
                new WebChromeClient()
                {
                    @Override
                    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                        result.confirm(url);
                        Intent it = new Intent();
                        it.putExtra("result", message);
                        setResult(Activity.RESULT_OK, it);
                        finish();
                        return true;
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super.onDestroy to release its resources while the activity
        // still owns it.
        mWebView.destroy();
        super.onDestroy();
    }
}
