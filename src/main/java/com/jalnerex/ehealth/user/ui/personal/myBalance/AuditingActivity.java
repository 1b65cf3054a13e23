/*
 * Shows a fixed layout under a fixed title; it registers no listeners and loads no data.
 */
package com.jalnerex.ehealth.user.ui.personal.myBalance;

import android.os.Bundle;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

public class AuditingActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auditing);
    }

    @Override
    protected void initView() {
        setTitle("我要提现");
    }

    @Override
    protected void initListener() {

    }
}
