package com.jalnerex.ehealth.user.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;

/**
 * @description 去取药
 */
public class TakeDrugActivity extends BaseActivity {

    @Override
    protected void initView() {
        setTitle("去拿药");
        // Adds the list into frame_layout. That view exists only after setContentView has run in
        // onCreate. A recreated activity keeps the list restored there.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_layout) != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frame_layout, new TakeDrugListFragment());
        ft.commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_only_frame_layout);
    }

}
