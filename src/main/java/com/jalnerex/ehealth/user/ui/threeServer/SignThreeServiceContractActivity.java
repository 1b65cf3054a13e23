/*
 * Shows the service agreement details from a fixed layout under the title "协议详情", with no further
 * logic.
 */
package com.jalnerex.ehealth.user.ui.threeServer;

import android.os.Bundle;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

/**
 * des：服务协议
 */
public class SignThreeServiceContractActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign_three_service_contract);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("协议详情");
    }
}
