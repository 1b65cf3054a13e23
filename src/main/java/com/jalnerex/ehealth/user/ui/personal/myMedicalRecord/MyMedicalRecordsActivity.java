/*
 * Hosts the medical-record list screen. onCreate sets a layout that holds only a frame container
 * and sets the title, then initView places MyMedicalRecordsListFragment in that container unless
 * the fragment manager already has a fragment there.
 */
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
        // Checking first keeps a second list fragment from stacking over one that the fragment
        // manager recreated after a configuration change or a restore.
        if (fm.findFragmentById(R.id.frame_layout) != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Adds the list fragment to frame_layout only when no fragment is already there,
        // e.g. one restored from saved state.
        ft.add(R.id.frame_layout, new MyMedicalRecordsListFragment());
        ft.commit();
    }

    @Override
    protected void initListener() {

    }
}
