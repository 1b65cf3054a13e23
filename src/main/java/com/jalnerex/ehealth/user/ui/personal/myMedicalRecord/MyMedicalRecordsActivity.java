package com.jalnerex.ehealth.user.ui.personal.myMedicalRecord;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

/**
 * 我的病历
 */
public class MyMedicalRecordsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_only_frame_layout);
        setTitle("我的病历");
    }

    @Override
    protected void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each call adds another list fragment to frame_layout without checking for an existing
        // one, so this must run only once per activity instance.
        ft.add(R.id.frame_layout, new MyMedicalRecordsListFragment());
        ft.commit();
    }

    @Override
    protected void initListener() {

    }
}
