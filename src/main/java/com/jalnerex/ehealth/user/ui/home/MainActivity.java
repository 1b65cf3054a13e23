/*
 * Hosts the home screen's four tab fragments in R.id.flMainContent. Each fragment is added the
 * first time its tab is chosen, with a fixed tag. Later switches find it again by that tag and
 * only show or hide it. The chosen tab index is saved in onSaveInstanceState and read back in
 * onCreate. A feedback red-point event updates the "我的" tab icon and the flag that a new
 * PersonalCenterFragment receives.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sytalor.widget.tab.WtMainTabView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.events.UpdateFeedBackRedPointEvent;
import com.jalnerex.ehealth.user.ui.personal.PersonalCenterFragment;

import de.greenrobot.event.EventBus;

/**
 * 用户首页: a bottom bar of four tabs (首页, 健康档案, 消息, 我的) over one fragment container.
 * Fragments are added once and then shown or hidden, so they get onHiddenChanged instead of
 * being recreated.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These indexes double as positions in TAB_TAGS and in mTabViews, so all three must stay in
     * the same order.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_HEALTH_RECORD = 1;
    public static final int TAB_MESSAGES = 2;
    public static final int TAB_PERSONAL = 3;

    private static final String KEY_CURRENT_TAB = "keyCurrentTab";
    /**
     * Each tag names one tab's fragment so that findFragmentByTag can find it later. Fragments
     * restored after recreation are found the same way and are not added twice.
     */
    private static final String[] TAB_TAGS = {"tabHome", "tabHealthRecord", "tabMessages", "tabPersonal"};

    private WtMainTabView[] mTabViews;
    private int mCurrentTab = TAB_HOME;
    /**
     * Feedback red point on the "我的" tab, handed to PersonalCenterFragment when it is created.
     */
    private boolean isShowRedPoint = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the last chosen tab after recreation. It falls back to the home tab when the
        // key is missing.
        if (savedInstanceState != null) {
            mCurrentTab = savedInstanceState.getInt(KEY_CURRENT_TAB, TAB_HOME);
        }
        // Registered before any event can arrive, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        // Runs after setContentView, so R.id.flMainContent exists when the fragment is added.
        setTabSelection(mCurrentTab);
    }

    @Override
    protected void initView() {
        super.initView();
        // The home page has no title bar; each tab draws its own.
        isShowTitleBar(false);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        // The array order must match the TAB_ indexes, because onClick uses the position of the
        // clicked view as the tab index.
        mTabViews = new WtMainTabView[]{
                (WtMainTabView) findViewById(R.id.tabHome),
                (WtMainTabView) findViewById(R.id.tabHealthRecord),
                (WtMainTabView) findViewById(R.id.tabMessages),
                (WtMainTabView) findViewById(R.id.tabPersonal)};
        mTabViews[TAB_HOME].setTabTitle("首页");
        mTabViews[TAB_HEALTH_RECORD].setTabTitle("健康档案");
        mTabViews[TAB_MESSAGES].setTabTitle("消息");
        mTabViews[TAB_PERSONAL].setTabTitle("我的");
    }

    @Override
    protected void initListener() {
        super.initListener();
        for (WtMainTabView tabView : mTabViews) {
            tabView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked view's position and uses that position as the tab index.
        for (int i = 0; i < mTabViews.length; i++) {
            if (v == mTabViews[i]) {
                setTabSelection(i);
                return;
            }
        }
    }

    /**
     * Shows the tab at index (0 首页, 1 健康档案, 2 消息, 3 我的) and hides the others. An index out of
     * range is ignored.
     */
    public void setTabSelection(int index) {
        // An index of -1 or 4 returns at once, leaving both the fragments and mCurrentTab
        // unchanged.
        if (index < 0 || index >= TAB_TAGS.length) {
            return;
        }
        mCurrentTab = index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Example, moving from tab 0 to tab 3 for the first time: fragment 0 is hidden, tabs 1 and
        // 2 have no fragment and are skipped, and a new fragment is added under "tabPersonal".
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAB_TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.flMainContent, obtainFragment(i), TAB_TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            // Skipped while the tab views are not yet bound, so a selection made before
            // initViewIds still switches the fragment.
            if (mTabViews != null) {
                mTabViews[i].setSelected(i == index);
            }
        }
        // Allows the switch even after the state has been saved, at the cost that this transaction
        // may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private Fragment obtainFragment(int index) {
        switch (index) {
            case TAB_HEALTH_RECORD:
                return new HealthRecordFragment();
            case TAB_MESSAGES:
                return new MessagesCenterFragment();
            case TAB_PERSONAL:
                // The red-point flag is read only here, when the fragment is created. Later
                // changes reach the tab view through the event handler, not this fragment.
                return PersonalCenterFragment.newInstance(isShowRedPoint);
            case TAB_HOME:
            default:
                // Any index not matched above falls back to the home fragment.
                return new HomeFragment();
        }
    }

    /**
     * 意见反馈红点: posted by the feedback page, shown on the "我的" tab.
     */
    public void onEventMainThread(UpdateFeedBackRedPointEvent event) {
        // The flag is stored so that a PersonalCenterFragment created later starts with the latest
        // value.
        isShowRedPoint = event.isShowRedPoint();
        if (isShowRedPoint) {
            mTabViews[TAB_PERSONAL].showRedPoint();
        } else {
            mTabViews[TAB_PERSONAL].hideRedPoint();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current tab so that onCreate can select it again after recreation.
        outState.putInt(KEY_CURRENT_TAB, mCurrentTab);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from holding this activity and from delivering events to it
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
