package com.jalnerex.ehealth.user.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.DatePicker3dDialogForTwoDate;
import com.jalnerex.ehealth.commonlib.widget.BadgeView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DropSelectBean;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;
import com.jalnerex.ehealth.user.events.CompletedVisitOrderUnreadMsgCountEvent;
import com.jalnerex.ehealth.user.helper.QueryUnreadMsgHelper;
import com.jalnerex.ehealth.user.ui.personal.myDoctor.MyDoctorListFragment;
import com.jalnerex.ehealth.user.widget.DropSelectView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 咨询单
 */
@Deprecated
public class MyDiagnoseActivity extends BaseActivity {

    /**
     * Values for PARAM_STATUS. Any other value gets no title but still gets the completed list and
     * the ongoing-style toolbar.
     */
    public final static int TYPE_DOING = 0;
    public final static int TYPE_COMPLETED = 1;
    public final static String PARAM_STATUS = "param_status";

    DropSelectView dsvTime;
    DropSelectView dsvType;
    LinearLayout llFilter;

    private MyDoctorListFragment fragment;
    private BadgeView badgeView;

    private int mStatus = 0;
    private int mTimeFilterValue = 0;
    private int mTypeFilterValue = 0;
    private String mBeginTime = "";
    private String mEndTime = "";

    public static void startAction(Context context, int status) {
        Intent intent = new Intent(context, MyDiagnoseActivity.class);
        intent.putExtra(PARAM_STATUS, status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the status comes from saved state instead of the intent. A missing extra
        // defaults to 0, which is TYPE_DOING.
        if (savedInstanceState == null)
            mStatus = getIntent().getIntExtra(PARAM_STATUS, 0);
        else {
            mStatus = savedInstanceState.getInt(PARAM_STATUS);
        }
        setContentView(R.layout.activity_my_diagnose);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        dsvTime = (DropSelectView) findViewById(R.id.dsv_time);
        dsvType = (DropSelectView) findViewById(R.id.dsv_type);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
    }

    @Override
    protected void initView() {
        if (mStatus == TYPE_DOING) {
            setTitle("我的问诊");
        } else if (TYPE_COMPLETED == mStatus) {
            setTitle("已结束问诊");
        }


        if (mStatus == TYPE_DOING) {
            // The second argument selects the list: 0 for ongoing, 1 for completed.
            fragment = MyDoctorListFragment.newInstance(2, 0);
        } else {
            fragment = MyDoctorListFragment.newInstance(2, 1);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace keeps a single list fragment in the container even if this runs again.
        transaction.replace(R.id.fragment, fragment);
        transaction.commit();

        if (TYPE_COMPLETED == mStatus) {
            llFilter.setVisibility(View.VISIBLE);
            initFilters();
        } else {
            llFilter.setVisibility(View.GONE);
            // Opens another instance of this screen in completed mode. The badge exists only on
            // the ongoing screen.
            showBtnRightOne("已结束问诊", v -> {
                startAction(this, TYPE_COMPLETED);
            });
            badgeView = new BadgeView(this, btnRightOne);
        }
    }

    @Override
    protected void initListener() {
        dsvTime.setEvent((title, value) -> {
            dsvTime.dismissWindow();
            // Choosing "全部" puts the placeholder title "时间" back on the drop-down.
            if (title.contains("全部"))
                title = "时间";
            dsvTime.setText(title);
            dsvTime.getTvDrop().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTimeFilterValue = (int) value;

            // 4: 自定义时间段
            if (4 == mTimeFilterValue) {
                showDatePikerDialog(mBeginTime, mEndTime);
            } else {
                mBeginTime = "";
                mEndTime = "";
                updateFilter();
            }

        });

        dsvType.setEvent((title, value) -> {
            dsvType.dismissWindow();
            if (title.contains("全部"))
                title = "类型";
            dsvType.getTvDrop().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            dsvType.setText(title);
            mTypeFilterValue = (int) value;
            updateFilter();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUnreadCount();
    }

    /**
     * Only the ongoing screen queries unread messages. The count comes back as an event handled by
     * onEventMainThread below.
     */
    public void getUnreadCount(){
        if (mStatus == TYPE_DOING){
            QueryUnreadMsgHelper.getUnreadCountHaveServiceId(this, 2, unreadMsgCount -> {
                CompletedVisitOrderUnreadMsgCountEvent event = new CompletedVisitOrderUnreadMsgCountEvent(unreadMsgCount);
                EventBus.getDefault().post(event);
            });
        }
    }

    private void initFilters() {
        String[] times = new String[]{"全部", "当天", "最近7天", "最近1月", "自定义"};
        // The values pair one-to-one with the labels. 4 is the custom range that initListener
        // tests for.
        int[] timeVals = new int[]{0, 1, 2, 3, 4};

        initFilter(dsvTime, times, timeVals);

        String[] types = new String[]{"全部", "申请开处方", "图文问诊", "视频问诊"};
        // 0 stands for all types. The rest are order-type codes.
        int[] typeVals = new int[]{0,
                OrderTypeEnum.TYPE_FREE.getCode(), OrderTypeEnum.TYPE_PICTURE.getCode(),
                OrderTypeEnum.TYPE_VIDEO.getCode()};

        initFilter(dsvType, types, typeVals);
    }

    private void initFilter(DropSelectView dsv, String[] rowNames, int[] tags) {
        List<DropSelectBean> beans = new ArrayList<>();
        // Labels drive the loop, so tags must be at least as long as rowNames or indexing throws.
        for (int i = 0; i < rowNames.length; i++) {
            DropSelectBean bean = new DropSelectBean();
            bean.setRowName(rowNames[i]);
            bean.setTag(tags[i]);
            beans.add(bean);
        }

        dsv.initAttr(beans, dsvType, 1);
        dsv.setNeedSelectedStatus(true);
        dsv.setCenter(false);
    }

    private void updateFilter() {
        // fragment is null until initView runs, and a detached fragment is skipped.
        if (fragment == null)
            return;
        if (!fragment.isDetached()) {
            fragment.setFilter(mTimeFilterValue, mTypeFilterValue, mBeginTime, mEndTime);
        }
    }

    DatePicker3dDialogForTwoDate datePicker;

    private void showDatePikerDialog(String beginTime, String endTime) {
        // Empty begin or end dates fall back to today, formatted yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (TextUtils.isEmpty(beginTime))
            beginTime = today;

        if (TextUtils.isEmpty(endTime))
            endTime = today;

        datePicker = new DatePicker3dDialogForTwoDate(this, beginTime, endTime) {
            @Override
            public void onConfirm(String beginTime, String endTime) {
                mBeginTime = beginTime;
                mEndTime = endTime;
                // Puts the begin date, "至" and the end date on separate lines. The font drops to
                // 12sp to fit, and a later preset choice sets 18sp again.
                String timeFilter = "<p>" + mBeginTime + "<br>" + "&nbsp; &nbsp; &nbsp; &nbsp;" +
                        " 至<br>" +
                        mEndTime + "</p>";

                dsvTime.getTvDrop().setText(Html.fromHtml(timeFilter));
                dsvTime.getTvDrop().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                updateFilter();
                datePicker = null;
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate, so recreation keeps the same mode.
        outState.putInt(PARAM_STATUS, mStatus);
    }

    public void onEventMainThread(CompletedVisitOrderUnreadMsgCountEvent event) {
        // 只有进行中列表才有角标
        if (badgeView == null)
            return;
        if (event.getCount() > 0) {
            // Any count above zero shows a dot, not the number.
            badgeView.showPoint(40);
        } else {
            badgeView.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
