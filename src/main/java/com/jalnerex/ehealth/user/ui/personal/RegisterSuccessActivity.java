/*
 * Final screen of registration, offering to fill in the personal archive now or later. "Now" opens
 * PersonalArchivesActivity with "from" set to "register"; "next time" opens MainPage.CURRENT_MAIN
 * with "showGuide" set to true. Either choice posts CloseLoginPage on the EventBus and finishes
 * this screen. The back button is hidden, leaving these two choices.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.constants.MainPage;
import com.jalnerex.ehealth.user.events.CloseLoginPage;

import de.greenrobot.event.EventBus;

public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener{
    TextView tvNow;
    TextView tvNextTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_regist_success);
    }

    @Override
    protected boolean isNeedCheckReadWritePermission() {
        // Opts this screen out of the read/write permission check that BaseActivity can perform.
        return false;
    }


    @Override
    public void initViewIds() {
        super.initViewIds();
        tvNow = (TextView) findViewById(R.id.tv_now);
        tvNextTime = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initView() {
        setTitle("注册成功");
        hideBackBtn();
    }

    @Override
    protected void initListener() {
        tvNow.setOnClickListener(this);
        tvNextTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_now:
                Intent intent = new Intent(this, PersonalArchivesActivity.class);
                intent.putExtra("from", "register");
                startActivity(intent);
                EventBus.getDefault().post(new CloseLoginPage());
                finish();
                break;
            case R.id.tv_next:
                Intent intent1 = new Intent(this, MainPage.CURRENT_MAIN);
                intent1.putExtra("showGuide", true);
                startActivity(intent1);
                EventBus.getDefault().post(new CloseLoginPage());
                finish();
                break;
        }
    }
}
