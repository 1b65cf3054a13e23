/*
 * Shows the registration agreement as a web page loaded from the configured server. The URL is the
 * server's HTTP prefix with a fixed H5 path appended, and JavaScript stays disabled.
 */
package com.jalnerex.ehealth.user.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerNetConfig;
import com.jalnerex.ehealth.user.R;

public class RegisterContractActivity
        extends BaseActivity
{
    WebView wv;

    private static final String URL_SUFFIX = "/ehealth.rest/H5/ContractInfo.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_contract);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        wv = (WebView) findViewById(R.id.wv_register_contract);
    }

    @Override
    protected void initView() {
        setTitle("晨星健康注册协议");
        wv.getSettings().setJavaScriptEnabled(false);
        // The host comes from ServerNetConfig at display time, so the page follows whichever
        // server prefix that config currently returns.
        wv.loadUrl(ServerNetConfig.getInstance().getHttpPrefix() + URL_SUFFIX);
    }
}
