/*
 * Decides which of three health-record layouts to show and, for the full record, hosts four pages
 * in a tabbed pager. loadLayout reads the stored "NAME" and "SFZH" values from
 * SharedPreferenceUtil, sets mRecordStatus, and inflates one ViewStub: the pager, a
 * complete-record prompt or a bind-hospital prompt. The current tab index travels through the
 * saved-state Bundle under "tab_position": onSaveInstanceState writes it, onCreate reads it into
 * currentTab, and a delayed task later scrolls the tab strip to it. The clinic name in the
 * change-hospital row is read from the same preferences when the layout is built and again on
 * every resume.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.ui.personal.BindHospitalActivity;
import com.jalnerex.ehealth.user.ui.personal.ChangeHospitalActivity;
import com.jalnerex.ehealth.user.ui.personal.PersonalArchivesActivity;
import com.google.android.material.tabs.TabLayout;
import com.sytalor.common.adapter.CommFragmentStatePagerAdapter;

/**
 * 电子档案
 */
@Deprecated
public class HealthRecordActivity extends BaseActivity {

    /**
     * Record states held in mRecordStatus; each one selects a different ViewStub and click
     * behaviour in loadLayout.
     */
    private static final int RECORD_STATUS_NORMAL = 1;
    private static final int RECORD_STATUS_NO_RECORD = 2;
    private static final int RECORD_STATUS_NO_BING_HOSPITAL = 3;
    LinearLayout llAll;
    RelativeLayout RLChangeHospital;
    TextView tvChangeHospital;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private StateLayout mStateLayout;
    private MedicalRecordFragment mMedicalRecordFragment = null;
    private InspectReportFragment mInspectReportFragment = null;
    private FollowupFragment mFollowupFragment = null;
    private DoctorCommunicationListFragment mCommunicationListFragment = null;
    /**
     * Tab to scroll the strip to after recreation; 0, the first page, unless onCreate found a
     * saved "tab_position".
     */
    private int currentTab = 0;
    /**
     * Starts as normal and is changed only by the checks in loadLayout, which is the only place
     * that assigns it.
     */
    private int mRecordStatus = RECORD_STATUS_NORMAL;//健康档案状态
    private Button btnBindHospital;
    private Button btnCompleteRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_record);

        // A non-null Bundle means the activity is being recreated; getInt returns 0 when the key
        // was never written, for example when the pager was not inflated.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("tab_position");
            Log.i("llj", "healthRecordActivity-->onCreate()-->currentTab = " + currentTab);
        }
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        llAll = findViewById(R.id.ll_all);
        RLChangeHospital = findViewById(R.id.rl_change_hospital);
        tvChangeHospital = findViewById(R.id.tv_change_hospital);
    }

    @Override
    protected void initView() {
        setTitle(SharedPreferenceUtil.getString("CURRENT_CLINC_NAME", ""));
        mStateLayout = new StateLayout(this, llAll);
        setTitle("健康档案");
        loadLayout();
    }

    private void loadLayout() {
        // Both values must be non-empty for the full record; the "" default used when a key is
        // missing sends the user to the complete-record prompt instead.
        String displayName = SharedPreferenceUtil.getString("NAME", "");
        String userCode = SharedPreferenceUtil.getString("SFZH", "");

        if (StringUtils.isEmpty("90000")) {
            mRecordStatus = RECORD_STATUS_NO_BING_HOSPITAL;
        }

        // Checked after the hospital test, so a missing name or SFZH overrides the no-hospital
        // state when both apply.
        if (StringUtils.isEmpty(displayName) || StringUtils.isEmpty(userCode)) {//患者健康档案未完善
            mRecordStatus = RECORD_STATUS_NO_RECORD;
        }

        if (RECORD_STATUS_NORMAL == mRecordStatus) {//健康档案信息完善

            ViewStub vsHealthRecord = findViewById(R.id.vs_health_record);
            // inflate replaces the stub with its layout, so the viewPager and tabLayout ids looked
            // up below exist only after this call; a ViewStub can be inflated only once.
            vsHealthRecord.inflate();

            mViewPager = (ViewPager) findViewById(R.id.viewPager);
            mTabLayout = (TabLayout) findViewById(R.id.tabLayout);

            // The order of addFragment calls fixes the page indices that doClick uses: 0 medical
            // record, 1 inspect report, 2 follow-up, 3 doctor communication.
            CommFragmentStatePagerAdapter pagerAdapter = new CommFragmentStatePagerAdapter(getSupportFragmentManager());
            pagerAdapter.addFragment(MedicalRecordFragment.newInstance());
            pagerAdapter.addFragment(InspectReportFragment.newInstance());
            pagerAdapter.addFragment(FollowupFragment.newInstance());
            pagerAdapter.addFragment(DoctorCommunicationListFragment.newInstance());

            mViewPager.setAdapter(pagerAdapter);
            // With four pages no page is more than three away from the current one, so a limit of
            // 4 keeps all four pages created and switching tabs does not rebuild them.
            mViewPager.setOffscreenPageLimit(4);
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabsFromPagerAdapter(pagerAdapter);

            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            // The posted task runs only after onCreate has finished, so it sees any restored
            // currentTab; setScrollPosition moves the tab indicator without selecting a tab or
            // changing the pager's page.
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.setScrollPosition(currentTab, 0f, false);
                }
            }, 200);

            RLChangeHospital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HealthRecordActivity.this, ChangeHospitalActivity.class));
                }
            });

            // onResume sets this text again, so the row also reflects later changes to the stored
            // clinic name.
            tvChangeHospital.setText(SharedPreferenceUtil.getString("CURRENT_CLINC_NAME", ""));

        } else if (RECORD_STATUS_NO_RECORD == mRecordStatus) {//健康档案未完善

            // The change-hospital row is hidden in both prompt states, so it can appear only with
            // the full record.
            RLChangeHospital.setVisibility(View.GONE);

            ViewStub vsNoRecord = findViewById(R.id.vs_no_record);
            vsNoRecord.inflate();

            btnCompleteRecord = findViewById(R.id.btn_complete_record);
            btnCompleteRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HealthRecordActivity.this, PersonalArchivesActivity.class));
                    // finish removes this prompt from the back stack, so leaving the archive
                    // screen does not return to it.
                    finish();
                }
            });

        } else if (RECORD_STATUS_NO_BING_HOSPITAL == mRecordStatus) {//患者未绑定任何医院

            RLChangeHospital.setVisibility(View.GONE);

            ViewStub vsNoHospital = findViewById(R.id.vs_no_hospital);
            vsNoHospital.inflate();

            btnBindHospital = findViewById(R.id.btn_bind_hospital);
            btnBindHospital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HealthRecordActivity.this, BindHospitalActivity.class));
                    // Same as the complete-record prompt: the bind-hospital screen replaces this
                    // one instead of stacking on top of it.
                    finish();
                }
            });
        }

    }

    public void doClick(View view) {
        // Page indices here must stay in step with the order fragments are added in loadLayout;
        // unlike the prompt buttons' own listeners, the two button cases below leave this activity
        // open.
        switch (view.getId()) {
            case R.id.tv_record:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_report:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_follow:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.tv_communication:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.btn_bind_hospital:
                startActivity(new Intent(HealthRecordActivity.this, BindHospitalActivity.class));
                break;
            case R.id.btn_complete_record:
                startActivity(new Intent(HealthRecordActivity.this, PersonalArchivesActivity.class));
                break;
        }
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mMedicalRecordFragment != null) {
            transaction.hide(mMedicalRecordFragment);
        }
        if (mInspectReportFragment != null) {
            transaction.hide(mInspectReportFragment);
        }
        if (mFollowupFragment != null) {
            transaction.hide(mFollowupFragment);
        }
        if (mCommunicationListFragment != null) {
            transaction.hide(mCommunicationListFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // the pager only exists when the record layout was inflated
        if (mViewPager != null) {
            // Written under the same key onCreate reads back.
            outState.putInt("tab_position", mViewPager.getCurrentItem());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the clinic name on every resume, so a value changed while another screen was on
        // top shows on return.
        tvChangeHospital.setText(SharedPreferenceUtil.getString("CURRENT_CLINC_NAME", ""));
    }
}
