/*
 * Hosts a two-page pager for department service and doctor service, switched by swiping or by the
 * two tab buttons. Both fragments receive the launching intent's extras as their arguments. The
 * pager, its adapter and the page-change listener are set up only when those extras exist. Tab
 * clicks move the pager to index 0 or 1. Page changes go to a HospitalPageChangeListener built
 * around this activity, which can reach the package-visible deselectTabs.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.FragmentPageAdapter;
import cn.sytalor.smartmedical.widget.MedicalTabButton;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**科室服务、医生服务**/
public class HospitalServiceActivity extends RequireLoginActivity implements
        View.OnClickListener {
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.dept_service)
    MedicalTabButton deptServiceTab; // 科室服务Tab
    @InjectView(R.id.doctor_service)
    MedicalTabButton doctorServiceTab; // 医生服务Tab
    /**
     * Pages in adapter order: index 0 is department service and index 1 is doctor service, which
     * are the indices onClick relies on.
     */
    private ArrayList<Fragment> fragments;
    private DeptServiceFragment deptServiceFragment;
    private DoctorServiceFragment doctorServiceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_service);
        setTitle(R.string.medical_hospital_service);

        deptServiceTab.setOnClickListener(this);
        doctorServiceTab.setOnClickListener(this);

        // 初始Fragment与TAB对应关系
        Bundle args = getIntent().getExtras();
        // Without extras, no fragment is created and the pager gets no adapter, so the screen
        // shows only the tabs.
        if (args != null) {
            fragments = new ArrayList<Fragment>();
            deptServiceFragment = new DeptServiceFragment();
            doctorServiceFragment = new DoctorServiceFragment();
            // Both fragments are given the same Bundle instance as their arguments.
            deptServiceFragment.setArguments(args);
            doctorServiceFragment.setArguments(args);
            // 科室服务
            fragments.add(deptServiceFragment);
            // 医生服务
            fragments.add(doctorServiceFragment);
            viewPager.setAdapter(new FragmentPageAdapter(
                    getSupportFragmentManager(), fragments));
            viewPager.setCurrentItem(0);
            // The change listener is attached only after the initial page is set, so the first tab
            // is marked selected directly.
            deptServiceTab.setSelected(true);
            viewPager
                    .setOnPageChangeListener(new HospitalPageChangeListener(this));
        }

    }

    /** 取消选中TAB **/
    final void deselectTabs() {
        // Leaves no tab highlighted, so exactly one can be marked afterwards.
        deptServiceTab.setSelected(false);
        doctorServiceTab.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Only moves the pager and does not change either tab's selected state.
        switch (v.getId()) {
        case R.id.dept_service: // 科室服务
            viewPager.setCurrentItem(0);
            break;
        case R.id.doctor_service: // 医生服务
            viewPager.setCurrentItem(1);
            break;
        default:
            break;
        }
    }

}
