/*
 * Shows a screen with no title bar whose prescription entry opens patient selection, and turns the
 * back key into a two-press exit. The first back press within any two-second gap only shows a
 * toast and records the time; a second press inside that window finishes the activity and ends the
 * process.
 */
package com.jalnerex.ehealth.user.ui.ds;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.ui.ds.inquiry.DSSelectPatientActivity;
import com.sytalor.common.utils.CommActivityUtil;

@Deprecated
public class DSMainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ds_main);
    }

    @Override
    protected void initView() {
        super.initView();

        isShowTitleBar(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.tvApplyPrescription).setOnClickListener(this);
        findViewById(R.id.tvMyInquiryOrder).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvApplyPrescription) {
            CommActivityUtil.jump2TargetAct(this , DSSelectPatientActivity.class);
        }
    }

    /**
     * 退出APP
     */
    private long exitAppTime;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a back press counts, so a held key (repeat count above 0)
        // cannot trigger both presses. Example: presses at t=0 ms and t=1500 ms exit, while
        // presses at t=0 ms and t=2500 ms each show the toast again.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // 如果两次按下的时间差大于2秒，则不退出
            if (System.currentTimeMillis() - exitAppTime > 2 * 1000) {
                showShortToast("再次点击退出APP");
                exitAppTime = System.currentTimeMillis();//更新exitAppTime
                return true;
            } else {
                finish();
                // After finish() the process is killed outright, so other activities and services
                // in this process stop as well.
                System.exit(0);
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
