/*
 * Shows MyInquiredDoctorFragment inside fl_my_inquired_doctor under the title 我的医生. initFragment
 * reuses a fragment already registered under the class-name tag, or builds a new one with the
 * stored PORTAL_ID. It shows a fragment that is already added and adds a new one with the tag.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;

public class MyInquiredDoctorActivity extends BaseActivity {

    private static final String TAG_FRAGMENT = MyInquiredDoctorFragment.class.getSimpleName();

    private void initFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // Looking up by tag first means a fragment restored by the manager is reused instead of a
        // second one being stacked on top of it.
        MyInquiredDoctorFragment fragment = (MyInquiredDoctorFragment) manager.findFragmentByTag(TAG_FRAGMENT);
        if (fragment == null) {
            fragment = MyInquiredDoctorFragment.getInstance(SharedPreferenceUtil.getString("PORTAL_ID"));
        }

        if (fragment.isAdded()) {
            manager.beginTransaction().show(fragment).commit();
        } else {
            manager.beginTransaction().add(R.id.fl_my_inquired_doctor, fragment, TAG_FRAGMENT).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_inquired_doctor);
    }

    @Override
    protected void initView() {
        setTitle("我的医生");
        initFragment();
    }

    @Override
    protected void initListener() {

    }
}
