/*
 * Hosts the health mall as two swipeable tabs that are both backed by HealthMallListFragment. Tab
 * "服务套餐" holds list type 1 and tab "检测设备" holds list type 2; in the list fragment, type 1 items
 * open the service package detail and other items open the commodity detail.
 */
package com.jalnerex.ehealth.user.ui.healthMall;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.google.android.material.tabs.TabLayout;
import com.sytalor.common.adapter.CommFragmentStatePagerAdapter;

/**
 * 健康商城Activity
 */
public class HealthMallActivity extends BaseActivity {
    TabLayout tlTitle;
    ViewPager vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_health_mall);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tlTitle = findViewById(R.id.tlTitleHealthMall);
        vp = findViewById(R.id.vpHealthMall);
    }

    @Override
    protected void initView() {
        setTitle("健康商城");
        CommFragmentStatePagerAdapter adapter = new CommFragmentStatePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(HealthMallListFragment.obtainFragment(1), "服务套餐");
        adapter.addFragment(HealthMallListFragment.obtainFragment(2), "检测设备");
        vp.setAdapter(adapter);
        // Links the tabs to the pager so the labels come from the adapter's page titles and a tab
        // tap or a swipe moves both together.
        tlTitle.setupWithViewPager(vp);
    }
}
