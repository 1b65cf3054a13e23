/*
 * Shows the app settings screen with two rows, one opening ChangeBindPhoneActivity and the other
 * opening MessageTipActivity. initViewIds looks up the rows, initListener attaches this activity
 * as their click listener, and onClick picks the target screen by view id.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

/**
 * 软件设置
 */

public class AppSettingActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
    }

    RelativeLayout rlRebindPhone;
    RelativeLayout rlMessageSetting;

    @Override
    public void initViewIds() {
        super.initViewIds();
        rlRebindPhone = (RelativeLayout) findViewById(R.id.rlRebindPhone);
        rlMessageSetting = (RelativeLayout) findViewById(R.id.rlMessageSetting);
    }

    @Override
    protected void initView() {
        setTitle("软件设置");
    }

    @Override
    protected void initListener() {
        // Uses the rows found in initViewIds, so those lookups must already have run or these
        // calls would hit null fields.
        rlRebindPhone.setOnClickListener(this);
        rlMessageSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows fall through without action.
        switch (v.getId()) {
            case R.id.rlRebindPhone:
                startActivity(new Intent(this, ChangeBindPhoneActivity.class));
                break;
            case R.id.rlMessageSetting:
                startActivity(new Intent(this, MessageTipActivity.class));
                break;
        }
    }
}
