/*
 * Offers a minimal dial screen: the user types a number, and the call button starts a video
 * talkback call through BaseEngine. The setting button opens SettingMediaActivity. On creation the
 * number field is prefilled according to the SIP account configured in HoriConstants.
 */
package com.ralmenix.iit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;

import com.ralmenix.iit.HoriTalkbackApplication;
import com.ralmenix.iit.activity.setting.SettingMediaActivity;
import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.base.PhoneCall;
import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.iit.common.Tips;

public class Desktop extends Activity implements OnClickListener {
    Button call;
    Button setting;
    EditText number_text;
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desktop);
        call = (Button) findViewById(R.id.call);
        setting = (Button) findViewById(R.id.setting);
        number_text = (EditText) findViewById(R.id.number);
        call.setOnClickListener(this);
        setting.setOnClickListener(this);
        // If the own account is +8610000000000002 the field gets +8610000000000001, and any other
        // account gets +8610000000000002. sps_sip_account_username must be non-null here because
        // equals is called on it.
        if (HoriConstants.sps_sip_account_username.equals("+8610000000000002")) {
            number_text.setText("+8610000000000001");
        } else {
            number_text.setText("+8610000000000002");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:
                // Trimming makes input of only spaces count as empty, which shows the tip instead
                // of placing a call.
                number = number_text.getText().toString().trim();
                if (!TextUtils.isEmpty(number)) {
                    // The call is tagged with the application's fixed SUFFIX value and always
                    // requests the video talk type.
                    BaseEngine.triggerCall(number, PhoneCall.TalkBackType.VIDEO_TALK, HoriTalkbackApplication.SUFFIX );
                } else {
                    Tips.show(this, "请填写号码", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.setting:
                startActivity(new Intent(this, SettingMediaActivity.class));
                break;
            default:
                break;
        }
    }

}
