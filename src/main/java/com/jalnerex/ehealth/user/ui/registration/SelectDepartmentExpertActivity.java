/*
 * Shows the experts of one department for the next seven days. The department arrives as a
 * SectionBean; initView sets up a seven-column day strip, and initListener fills it with today and
 * the six following days, attaches the hosted expert-list fragment and asks it for today's date.
 * Tapping a day moves the selection, updates the date header and passes that day's yyyy-MM-dd date
 * to the fragment's changeDate.
 */
package com.jalnerex.ehealth.user.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.SectionDayAdapter;
import com.jalnerex.ehealth.user.bean.SectionBean;
import com.jalnerex.ehealth.user.bean.SectionDayBean;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectDepartmentExpertActivity extends BaseActivity {
    /**
     * Key used both for the launch extra and for the saved instance state.
     */
    private static final String KEY_SECTION_BEAN = "keySectionBean";
    TextView         tvSectionDate;
    RecyclerView     llSectionDate;
    private SectionDayAdapter          mDayAdapter;
    private DepartmentExpertListFragment mFragment;
    /**
     * Department chosen on the previous screen; its name becomes the title and its id the
     * department code given to the fragment.
     */
    private SectionBean                mSectionBean;

    public static void startCurrentActivity(Activity activity, SectionBean sectionBean) {
        Intent intent = new Intent(activity, SelectDepartmentExpertActivity.class);
        intent.putExtra(KEY_SECTION_BEAN, sectionBean);
        activity.startActivity(intent);
    }

    @Override
    protected void getBundleData(Bundle savedInstanceState) {
        super.getBundleData(savedInstanceState);
        // Read from the bundle the base class supplies, under the same key that
        // startCurrentActivity and onSaveInstanceState write.
        mSectionBean = (SectionBean) savedInstanceState.getSerializable(KEY_SECTION_BEAN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the department across recreation so getBundleData finds it again.
        outState.putSerializable(KEY_SECTION_BEAN, mSectionBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_section_expert);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvSectionDate = findViewById(R.id.tvSectionDate);
        llSectionDate = findViewById(R.id.llSectionDate);
    }

    @Override
    protected void initView() {
        setTitle(mSectionBean.getName());
        mDayAdapter = new SectionDayAdapter(this);
        llSectionDate.setAdapter(mDayAdapter);
        // Seven spans place all seven day cells in a single row.
        llSectionDate.setLayoutManager(new GridLayoutManager(this, 7));
        //设置网格分割线
        llSectionDate.addItemDecoration(new DividerItemDecoration(0));

    }

    /**
     * Reuses a fragment already registered under its tag and adds it only when it is not attached
     * yet, so no second copy is stacked into frame_layout.
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        mFragment = (DepartmentExpertListFragment) fm.findFragmentByTag("DepartmentExpertListFragment");
        if (mFragment == null) {
            mFragment = new DepartmentExpertListFragment();
        }
        //设置科室编码
        mFragment.setDeptCode(mSectionBean.getId());
        FragmentTransaction ts = fm.beginTransaction();
        if (!mFragment.isAdded()) {
            //使用FragmentTransaction动态添加fragment
            ts.add(R.id.frame_layout, mFragment, "DepartmentExpertListFragment");
        }
        ts.show(mFragment);
        ts.commit();
    }

    @Override
    protected void initListener() {
        // Starts from the current date; each pass advances one day, so the list holds today plus
        // the next six days. If today is a Friday the strip runs from 周五 to 周四, because
        // DAY_OF_WEEK does not depend on the first-day setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        List<SectionDayBean> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            SectionDayBean sectionDayBean = new SectionDayBean();
            sectionDayBean.setWeekDay(getWeekStr(calendar.get(Calendar.DAY_OF_WEEK)));
            sectionDayBean.setDate(getSimpleDate(calendar.getTime()));
            sectionDayBean.setDetailDate(getDetailDate(calendar.getTime()));
            // Only the first entry, today, starts selected.
            sectionDayBean.setSelected(i == 0);
            list.add(sectionDayBean);
            calendar.add(Calendar.DATE, 1);
        }

        tvSectionDate.setText(list.get(0).getDetailDate());
        mDayAdapter.setListData(list);
        // Clears every entry's flag before marking the tapped one, so exactly one day stays
        // selected; notifyDataSetChanged then redraws all cells.
        mDayAdapter.setOnItemListener((sectionDayBeanAdapter, size) -> {
            List<SectionDayBean> datas = mDayAdapter.getAllData();
            for (SectionDayBean data : datas) {
                data.setSelected(false);
            }
            SectionDayBean sectionDayBean = sectionDayBeanAdapter.getItem(size);
            mDayAdapter.getItem(size).setSelected(true);
            tvSectionDate.setText(sectionDayBean.getDetailDate());
            mDayAdapter.notifyDataSetChanged();

            showLoading();
            // Loading is shown before the fragment receives the yyyy-MM-dd form of the chosen day.
            mFragment.changeDate(sectionDayBean.getDetailDate());
        });
        // initFragment must run before changeDate, since mFragment stays null until it is created
        // or found there.
        initFragment();
        showLoading();
        mFragment.changeDate(list.get(0).getDetailDate());
    }

    private String getDetailDate(Date time) {
        // Full date form, used for the header text and for the fragment's request.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(time);
    }

    /**
     * Short month-day form shown inside each day cell.
     */
    private String getSimpleDate(Date time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        return simpleDateFormat.format(time);
    }

    /**
     * Maps a Calendar DAY_OF_WEEK constant to its short Chinese label; an unknown value gives an
     * empty string.
     */
    private String getWeekStr(int anInt) {
        switch (anInt) {
            case Calendar.SUNDAY:
                return "周日";
            case Calendar.MONDAY:
                return "周一";
            case Calendar.TUESDAY:
                return "周二";
            case Calendar.WEDNESDAY:
                return "周三";
            case Calendar.THURSDAY:
                return "周四";
            case Calendar.FRIDAY:
                return "周五";
            case Calendar.SATURDAY:
                return "周六";
        }
        return "";
    }
}
