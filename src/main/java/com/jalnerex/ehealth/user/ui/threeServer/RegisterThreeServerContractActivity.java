/*
 * Introduction screen for the team service; its only action is the register button, which opens
 * SupplementInfoActivity.
 */
package com.jalnerex.ehealth.user.ui.threeServer;

import android.os.Bundle;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.sytalor.common.utils.CommActivityUtil;

/**
 * des：三师团队服务介绍
 */
public class RegisterThreeServerContractActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_3_server_contract);
    }

    @Override
    protected void initView() {
        setTitle("三师团队服务介绍");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btnIWantToRegister).setOnClickListener(v -> {
            CommActivityUtil.jump2TargetAct(this, SupplementInfoActivity.class);
            // Finishing here means going back from the supplement form does not return to this
            // introduction.
            finish();
        });
    }
}
