/*
 * Shows the health-knowledge screen as three swipeable tabs: a SlowDiseaseEducationFragment
 * followed by two category article lists built with ArticleSearchTypeFragment. initView builds the
 * pages and binds the TabLayout to the ViewPager. The page listener tracks the selected index in
 * mposition and hides the keyboard on every scroll state change. onBackPressed uses that index
 * either to leave the screen or to post an ActivityBackEvent whose tag matches the article list on
 * that tab.
 */
package com.jalnerex.ehealth.user.ui.healthKnowledge;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.events.ActivityBackEvent;
import com.google.android.material.tabs.TabLayout;
import com.sytalor.common.adapter.CommFragmentStatePagerAdapter;
import com.sytalor.common.utils.CommKeyboardUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HealthKnowledgeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_knowledge);
    }

    //mTitleArray的数组和mFragment数组必须是一一对应的
    private String[] mTitleArray = {"慢病教育",  "健康教育","药品常识"};
    SlowDiseaseEducationFragment mSlowDiseaseEducationFragment;

    TabLayout tlPagerTab;
    ViewPager pager;
    @Override
    public void initViewIds() {
        super.initViewIds();
        tlPagerTab = (TabLayout) findViewById(R.id.tl_pager_tab);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void initListener() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

                        CommKeyboardUtil.hideKeyboard(getWindow().peekDecorView());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // onBackPressed reads this index to decide how back is handled.
                mposition = position;

            }
        });
    }

    @Override
    protected void initView() {
        setTitle("健康知识");

        mSlowDiseaseEducationFragment = new SlowDiseaseEducationFragment();
        List<Fragment> mFragment = new ArrayList<>();
        mFragment.add(mSlowDiseaseEducationFragment);
        // Each list passes the same value as category id and tag. These tags must equal the ones
        // posted in onBackPressed for cases 1 and 2.
        mFragment.add(ArticleSearchTypeFragment.newInstance("40003","40003","健康教育"));
        mFragment.add(ArticleSearchTypeFragment.newInstance("40004","40004","药品常识"));

        CommFragmentStatePagerAdapter adapter = new CommFragmentStatePagerAdapter<>(getSupportFragmentManager());
        adapter.addFragments(mFragment, mTitleArray);

        // A limit of 3 is more than the two neighbours any page can have, so all three fragments
        // stay alive and keep their list and search state while swiping.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);

        tlPagerTab.setupWithViewPager(pager);
        tlPagerTab.setTabMode(TabLayout.MODE_FIXED);
        tlPagerTab.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Starts at 0, so until a page change is reported, back behaves as it does on the first tab.
     */
    private int mposition;
    @Override
    public void onBackPressed() {

        // Only the first tab finishes through super. On the two article tabs, back is handed to
        // the fragment by tag, and any other index does nothing.
        switch (mposition) {
            case 0:

                super.onBackPressed();
                break;
            case 1:
                EventBus.getDefault().post(new ActivityBackEvent("40003"));
                break;
            case 2:
                EventBus.getDefault().post(new ActivityBackEvent("40004"));
                break;
        }
    }
}
