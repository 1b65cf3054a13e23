/*
 * Lets the user find a doctor by hospital, by department or by doctor, using three fragment pages
 * in a ViewPager with a text tab for each. initPager builds the pages and adapter and marks the
 * hospital tab, then bindListeners routes the three tabs and the inherited save button to onClick.
 * Tab clicks jump to page 0, 1 or 2. Swipes go to a DoctorPageChangeListener holding this
 * activity. The save button opens the user's own doctor list.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.TabPagerAdapter;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class MedicalDoctorActivity extends BaseActivity implements
        View.OnClickListener {

    @InjectView(R.id.vPager)
    ViewPager viewPager;

    @InjectView(R.id.search_hospital)
    TextView hospitalTab; // 按医院

    @InjectView(R.id.search_dept)
    TextView deptTab; // 按科室服务

    @InjectView(R.id.search_doctor)
    TextView doctorTab; // 按医生服务

    /**
     * Page order is hospital (0), department (1), doctor (2), and the setCurrentItem indices in
     * onClick depend on it.
     */
    private ArrayList<Fragment> fragments;
    private HospitalFragment hospitalFragment;
    private DeptFragment deptFragment;
    private MedicalDoctorFragment doctorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doctor);
        initPager();
        bindListeners();
    }

    private void initPager() {
        setTitle("找医生");
        // saveBtn is inherited from BaseActivity and is relabelled here as the entry to the user's
        // doctor list.
        saveBtn.setText("我的医生");
        fragments = new ArrayList<Fragment>();
        hospitalFragment = new HospitalFragment();
        deptFragment = new DeptFragment();
        doctorFragment = new MedicalDoctorFragment();

        fragments.add(hospitalFragment);
        fragments.add(deptFragment);
        fragments.add(doctorFragment);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                fragments));
        viewPager.setCurrentItem(0);
        // The page-change listener is registered on the next step, after the initial page, so the
        // first tab is selected by hand.
        hospitalTab.setSelected(true);

        viewPager.setOnPageChangeListener(new DoctorPageChangeListener(this));

    }

    private void bindListeners() {
        saveBtn.setOnClickListener(this);
        hospitalTab.setOnClickListener(this);
        deptTab.setOnClickListener(this);
        doctorTab.setOnClickListener(this);
    }

    /**
     * Unselects all three tabs so that exactly one can be marked afterwards.
     */
    final void deselectTabs() {

        hospitalTab.setSelected(false);
        deptTab.setSelected(false);
        doctorTab.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_hospital:
            viewPager.setCurrentItem(0);
            break;
        case R.id.search_dept:
            viewPager.setCurrentItem(1);
            break;
        case R.id.search_doctor:
            viewPager.setCurrentItem(2);
            break;
        case R.id.save_btn: // 我的医生
            Intent intent = new Intent(MedicalDoctorActivity.this, MyDoctorActivity.class);
            // The same "isSkip" extra is sent by the "my hospital" button on the hospital search
            // screen.
            intent.putExtra("isSkip", "isSkip");
            startActivity(intent);
            break;
        default:
            break;
        }

    }
}
