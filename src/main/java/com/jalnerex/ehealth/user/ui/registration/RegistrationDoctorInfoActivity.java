/*
 * Shows one doctor's schedule for a single outpatient date and lets the user pick a slot to book.
 * initView starts getRegistrationList. If the first schedule entry has reserve flag "7", the
 * entries go into mDaySpace, an AM/PM tab bar is shown, and getSchedulePartTime fetches the finer
 * time slots of the selected half-day, which loadData renders as rows. Otherwise showNormalLayout
 * renders one row per schedule entry directly. Tapping a row stores it as mLastSelectedBean and
 * either opens ConfirmReserveActivity or sends the user to CompleteReserveInfoActivity first; a
 * CompleteReserveInfoEvent then resumes the booking with that stored row.
 */
package com.jalnerex.ehealth.user.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.ReserveBean;
import com.jalnerex.ehealth.user.enums.ReserveFlagEnum;
import com.jalnerex.ehealth.user.events.CompleteReserveInfoEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetDoctorScheduleReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetSchedulePartTimeReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetDoctorScheduleResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetRegistrationListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetSchedulePartTimeResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.widget.RoundProgressBar;
import com.sytalor.common.utils.CommActivityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RegistrationDoctorInfoActivity extends BaseActivity {
    /**
     * Intent extra key that registration() writes and onCreate reads back as a Serializable.
     */
    private static final String KEY_BEAN = "KEY_BEAN";
    /**
     * Entry chosen on the previous screen; it supplies the doctor number, department code and date
     * for the schedule request, and the doctor, department and hospital fields that the schedule
     * data does not carry.
     */
    private GetRegistrationListResp.DataBean mBean;
    //    代表上次点击的那个时间段的bean
    private ReserveBean mLastSelectedBean;
    ImageView ivHead;
    TextView tvName;
    TextView tvJobTitle;
    TextView tvHospital;
    LinearLayout llIdentityAuthentication;
    RoundProgressBar roundPBEvaluation;
    TextView tvEvaluationRate;
    RelativeLayout rlEvaluationRate;
    LinearLayout llEvaluationRate;
    ImageView ivArrowDoctorItem;
    TextView tvIntroDoctor;
    TextView tvSpecDoctor;
    View vExpandMore;
    TextView tvExpandMore;
    ImageView ivExpandMore;
    LinearLayout llExpandMore;

    /**
     * llTimePart receives the inflated slot rows in both layouts, while llDayTimePart is the AM/PM
     * bar that showNormalLayout hides.
     */
    LinearLayout llRegistrationList;
    LinearLayout llTimePart;
    TextView tvAM;
    TextView tvPM;
    TextView tvHaveNoReserve;
    LinearLayout llDayTimePart;

    /**
     * Starts this screen for the given entry; the bean travels as a Serializable extra, so its
     * class must stay serializable.
     */
    public static void registration(Activity activity, GetRegistrationListResp.DataBean bean) {
        Intent intent = new Intent(activity, RegistrationDoctorInfoActivity.class);
        intent.putExtra(KEY_BEAN, bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate, so mBean is already set if the base class runs
        // initView, which dereferences it, from its own onCreate.
        mBean = (GetRegistrationListResp.DataBean) getIntent().getSerializableExtra(KEY_BEAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_registration_doctor_info);
        // Registration here is paired with unregister in onDestroy, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * The greenrobot EventBus delivers to this method on the main thread because of its name. It
     * resumes the booking with the row tapped before the info screen opened; if no row was ever
     * tapped, the event is ignored.
     */
    public void onEventMainThread(CompleteReserveInfoEvent event) {
        if (mLastSelectedBean != null) {
            ConfirmReserveActivity.toReserve(this, mLastSelectedBean);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivHead = (ImageView) findViewById(R.id.iv_doctor_head);
        tvName = (TextView) findViewById(R.id.tv_name_doctor);
        tvJobTitle = (TextView) findViewById(R.id.tv_job_title_doctor);
        tvHospital = (TextView) findViewById(R.id.tv_hospital_doctor);
        llIdentityAuthentication = (LinearLayout) findViewById(R.id.ll_identity_authentication);
        roundPBEvaluation = (RoundProgressBar) findViewById(R.id.roundPB_evaluation);
        tvEvaluationRate = (TextView) findViewById(R.id.tv_evaluation_rate);
        rlEvaluationRate = (RelativeLayout) findViewById(R.id.rl_evaluation_rate);
        llEvaluationRate = (LinearLayout) findViewById(R.id.ll_evaluation_rate);
        ivArrowDoctorItem = (ImageView) findViewById(R.id.iv_arrow_doctor_item);
        tvIntroDoctor = (TextView) findViewById(R.id.tv_intro_doctor);
        tvSpecDoctor = (TextView) findViewById(R.id.tv_spec_doctor);
        vExpandMore = findViewById(R.id.v_expand_more);
        tvExpandMore = (TextView) findViewById(R.id.tv_expand_more);
        ivExpandMore = (ImageView) findViewById(R.id.iv_expand_more);
        llExpandMore = (LinearLayout) findViewById(R.id.ll_expand_more);


        llRegistrationList = (LinearLayout) findViewById(R.id.llRegistrationList);
        llTimePart = (LinearLayout) findViewById(R.id.llReserveTimePart);
        tvAM = (TextView) findViewById(R.id.tvAM);
        tvPM = (TextView) findViewById(R.id.tvPM);
        tvHaveNoReserve = (TextView) findViewById(R.id.tvHaveNoReserve);
        llDayTimePart = (LinearLayout) findViewById(R.id.llTimePart);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(mBean.getDoctorname());
        showLoading();
        getRegistrationList();
    }

    /**
     * Builds the booking payload from a fine-grained slot. The fields read here are the ones
     * getSchedulePartTime copied in, not only what the server sent. The interval label joins the
     * half-day code and the times: timeinterval "AM", starttime "08:00" and endtime "08:30" give
     * "AM 08:00~08:30".
     */
    private ReserveBean wrapReserveBean(GetSchedulePartTimeResp.DataBean bean) {
        ReserveBean reserveBean = new ReserveBean();
        reserveBean.setDepName(bean.getDepName());
        reserveBean.setDeptcode(bean.getDeptcode());
        reserveBean.setDoctorName(bean.getDoctorName());
        reserveBean.setDoctorno(bean.getDoctorno());
        reserveBean.setHospitalname(bean.getHospitalname());
        reserveBean.setDoctorTitle(bean.getDoctorTitle());
        reserveBean.setParttimeid(bean.getParttimeid());
        reserveBean.setScheduleid(bean.getScheduleid());
        reserveBean.setStarttime(bean.getStarttime());
        reserveBean.setEndtime(bean.getEndtime());
        reserveBean.setFee(bean.getFee());

        reserveBean.setOutpdate(bean.getOutpdate());
        reserveBean.setOutptypename(bean.getOutptypename());
        reserveBean.setReserveFlag(bean.getReserveflag());

        reserveBean.setTimeinterval(bean.getTimeinterval() + " " + bean.getStarttime() + "~" + bean.getEndtime());
        return reserveBean;
    }


    /**
     * Builds the booking payload from a whole schedule entry in the normal layout. The doctor
     * name, title and department come from mBean. The part-time id is an empty string and the
     * start and end times are left unset, because this entry has no single slot.
     */
    private ReserveBean wrapReserveBean(GetDoctorScheduleResp.DataBean dataBean) {
        ReserveBean reserveBean = new ReserveBean();
        reserveBean.setDepName(mBean.getDeptname());
        reserveBean.setDeptcode(dataBean.getDeptcode());
        reserveBean.setDoctorName(mBean.getDoctorname());
        reserveBean.setDoctorno(dataBean.getDoctorno());
        reserveBean.setHospitalname(dataBean.getHospitalname());
        reserveBean.setDoctorTitle(mBean.getDoctortitle());
        reserveBean.setParttimeid("");  /*这里没有这个属性*/
        reserveBean.setScheduleid(dataBean.getScheduleid());
        reserveBean.setFee(dataBean.getRegistrationfee());

        reserveBean.setOutpdate(dataBean.getOutpdate());
        reserveBean.setOutptypename(dataBean.getOutptypename());
        reserveBean.setReserveFlag(dataBean.getReserveflag());

        reserveBean.setTimeinterval(dataBean.getTimeinterval());
        return reserveBean;
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

    /**
     * Fetches the doctor's schedule and picks the layout. The request passes mBean's outpdate for
     * both date arguments, so it covers one day.
     */
    protected void getRegistrationList() {
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getDoctorSchedule(new GetDoctorScheduleReq(
                        mBean.getDoctorno(), mBean.getDeptcode(), mBean.getOutpdate(), mBean.getOutpdate()
                ))
                .compose(RxScheduler.<GetDoctorScheduleResp>ioMainScheduler())
                .subscribe(new BaseObserver<GetDoctorScheduleResp>(mRxLifeManager) {
                    @Override
                    public void onSuccess(GetDoctorScheduleResp resp) throws Exception {
                        // Clearing first keeps entries from an earlier response out of the AM/PM
                        // index mapping.
                        mDaySpace.clear();
                        List<GetDoctorScheduleResp.DataBean> data = resp.getData();
                        if (data == null || data.size() <= 0) {
                            showShortToast("抱歉！该医生暂无可预约项");
                            dismissLoading();
                            return;
                        }
                        // 7 代表有AM / PM
                        if ("7".equals(data.get(0).getReserveflag())) {
                            // getSchedulePartTime maps tvAM to index 0 and tvPM to index 1, so a
                            // response ordered [PM, AM] is swapped to [AM, PM]. Only the first two
                            // entries are checked.
                            if (data.size() > 1) {
                                GetDoctorScheduleResp.DataBean firstBean = data.get(0);
                                GetDoctorScheduleResp.DataBean secondBean = data.get(1);
                                // 保持data集合：firstBean为AM的bean，second为PM的bean
                                if ("PM".equals(firstBean.getTimeinterval()) &&
                                        "AM".equals(secondBean.getTimeinterval())) {
                                    data.set(0, secondBean);
                                    data.set(1, firstBean);
                                }
                            }
                            // In this branch onSuccess does not dismiss the loading indicator; it
                            // stays until getSchedulePartTime's request ends and its doFinal calls
                            // dismissLoading.
                            mDaySpace.addAll(data);
                            showTimePartLayout();
                        } else {
                            showNormalLayout(resp);
                        }
                    }

                    @Override
                    public void onCodeError(GetDoctorScheduleResp resp) throws Exception {
                        showShortToast(resp.obtainReason());
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        super.onFailure(e, isNetWorkError);
                        dismissLoading();
                    }

                    // Left empty because each branch above dismisses loading itself, or hands that
                    // to getSchedulePartTime.
                    @Override
                    public void doFinal() {
                    }
                });
    }

    /**
     * Renders one tappable row per schedule entry, with no AM/PM tabs. The first entry supplies
     * the doctor header.
     */
    private void showNormalLayout(GetDoctorScheduleResp resp) {
        llDayTimePart.setVisibility(View.GONE);
        List<GetDoctorScheduleResp.DataBean> data = resp.getData();
        if (data != null && data.size() > 0) {
            loadDoctorInfo(data.get(0));
            final LayoutInflater inflater = LayoutInflater.from(this);
            for (final GetDoctorScheduleResp.DataBean bean : data) {
                View llTimeSpace = inflater.inflate(R.layout.item_doctor_reserve_list, null);
                llTimePart.addView(llTimeSpace);
                llTimeSpace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payload is stored before the profile check, so the
                        // CompleteReserveInfoEvent path can reuse it after the user fills in their
                        // info.
                        mLastSelectedBean = wrapReserveBean(bean);
                        if (SharedPreferenceUtil.isAbsolutelyCompleted()) {
                            // Flags "1" and "4" count as bookable here. When the profile is
                            // complete and the flag is anything else, the tap does nothing, which
                            // matches the "已满" label set below.
                            if ("1".equals(bean.getReserveflag()) || "4".equals(bean.getReserveflag()))
                                ConfirmReserveActivity.toReserve(RegistrationDoctorInfoActivity.this, mLastSelectedBean);
                        } else {
                            CommActivityUtil.jump2TargetAct(RegistrationDoctorInfoActivity.this,
                                    CompleteReserveInfoActivity.class);
                        }
                    }
                });
                TextView tvTimeSpace = (TextView) llTimeSpace.findViewById(R.id.tvTimeSpace);
                TextView tvReservePrice = (TextView) llTimeSpace.findViewById(R.id.tvReservePrice);
                TextView tvReserveStatus = (TextView) llTimeSpace.findViewById(R.id.tvReserveStatus);

                // getDaySpace turns the AM/PM/AL code into the half-day label; any other code
                // shows an empty label.
                tvTimeSpace.setText(getDaySpace(bean.getTimeinterval()));
                tvReservePrice.setText(StringUtils.handleMoney(bean.getRegistrationfee()));
                if ("1".equals(bean.getReserveflag()) || "4".equals(bean.getReserveflag()))
                    tvReserveStatus.setText("预约");
                else
                    tvReserveStatus.setText("已满");
                // Uses the same bookable test as the label, so the highlighted background and the
                // "预约" text always agree.
                tvReserveStatus.setBackgroundResource("1".equals(bean.getReserveflag()) || "4".equals(bean.getReserveflag())
                        ? R.drawable.shape_rectangle_soild_main_corners_5dp
                        : R.drawable.shape_rectangle_soild_69_corners_5dp);

                // Inflated with the parent for layout params but attached manually, so each row is
                // followed by one divider.
                View itemDivider = inflater.inflate(R.layout.item_divider, llTimePart, false);
                llTimePart.addView(itemDivider);
            }
        } else {
            showShortToast("抱歉，该医生暂无可约项！");
        }
        // Dismissed here on both paths, because the caller's doFinal does nothing.
        dismissLoading();
    }


    /**
     * Fills the doctor header from a schedule entry. It first writes mBean's hospital and
     * department names onto that entry, because the header reads them back from the entry.
     */
    private void loadDoctorInfo(GetDoctorScheduleResp.DataBean bean) {
        bean.setHospitalname(mBean.getHospitalname());
        bean.setDeptname(mBean.getDeptname());

        llRegistrationList.setVisibility(View.VISIBLE);

        ivArrowDoctorItem.setVisibility(View.GONE);
        tvIntroDoctor.setText(TextUtils.isEmpty(bean.getDoctordes()) ? "暂无介绍" : bean.getDoctordes());
        PhotoGlideUtil.loadCircleImage(mBaseActivity,
                bean.getDoctorsmallpicurl(), R.drawable.btn_general_practice, ivHead);
        /*布局完成后的回调*/
        tvIntroDoctor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the check runs a single time, not on every frame.
                tvIntroDoctor.getViewTreeObserver().removeOnPreDrawListener(this);
                // With fewer than three lines the intro needs no expand control; for example, a
                // two-line intro hides llExpandMore.
                if (tvIntroDoctor.getLineCount() < 3) {
                    llExpandMore.setVisibility(View.GONE);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
        tvName.setText(bean.getDoctorname());
        tvHospital.setText(bean.getHospitalname());
        tvJobTitle.setText(String.valueOf(bean.getDeptname() + "/" + bean.getDoctortitle()));

        tvJobTitle.setTextColor(getResources().getColor(R.color.colorMoney));
    }

    /**
     * Half-day schedule entries for the "7" layout; index 0 drives the AM tab and index 1 the PM
     * tab.
     */
    private List<GetDoctorScheduleResp.DataBean> mDaySpace = new ArrayList<>();
    private View.OnClickListener mTimeSpaceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the tab that is already selected does nothing, so repeat taps never refetch.
            if (v.isSelected()) return;
            switch (v.getId()) {
                case R.id.tvAM:
                    // Old rows are removed before the request, so the previous half-day's slots
                    // vanish while the new ones load. The selection flips right away, not when the
                    // response arrives.
                    llTimePart.removeAllViews();
                    getSchedulePartTime(0);
                    tvAM.setSelected(true);
                    tvPM.setSelected(false);
                    break;
                case R.id.tvPM:
                    llTimePart.removeAllViews();
                    getSchedulePartTime(1);
                    tvAM.setSelected(false);
                    tvPM.setSelected(true);
                    break;
            }
        }
    };

    /**
     * Sets up the AM/PM bar from mDaySpace and loads the first half-day's slots. With one entry
     * only its own tab stays visible and no click listener is attached, so there is nothing to
     * switch to.
     */
    private void showTimePartLayout() {
        if (mDaySpace.size() == 0) {
            showShortToast("抱歉，所选医生暂无可预约项");
        } else {
            loadDoctorInfo(mDaySpace.get(0));
            /* 3个时间段：AL， AM， PM */
            if (mDaySpace.size() == 1) {
                // 1的时候，只显示一个时段，如果为上午时，默认选上午
                // ，下午时默认选下午，
                switch (mDaySpace.get(0).getTimeinterval()) {
                    // Whatever the single entry's interval, it is at index 0, so the
                    // getSchedulePartTime(0) after the switch loads it.
                    case "AM":
                        tvAM.setSelected(true);
                        tvPM.setVisibility(View.GONE);
                        break;
                    case "PM":
                        tvPM.setSelected(true);
                        tvAM.setVisibility(View.GONE);
                        break;
                    // A whole-day entry reuses the AM tab, relabelled "全天".
                    case "AL":
                        tvAM.setText("全天");
                        tvPM.setVisibility(View.GONE);
                        tvAM.setSelected(true);
                        break;
                }
                getSchedulePartTime(0);
            } else if (mDaySpace.size() > 1) {
                // Index 0 is AM after the swap in getRegistrationList, matching the selected tvAM
                // set below.
                getSchedulePartTime(0);
                tvAM.setVisibility(View.VISIBLE);
                tvPM.setVisibility(View.VISIBLE);
                tvAM.setSelected(true);
                tvAM.setOnClickListener(mTimeSpaceListener);
                tvPM.setOnClickListener(mTimeSpaceListener);
            }

        }
    }

    /**
     * Maps the AM, PM and AL codes to their labels and returns an empty string for any other code.
     */
    private String getDaySpace(String timeinterval) {
        String str = "";
        switch (timeinterval) {
            case "AM":
                str = "上午";
                break;
            case "PM":
                str = "下午";
                break;
            case "AL":
                str = "全天";
                break;
        }
        return str;
    }

    /**
     * Replaces the rows with one per fine-grained slot. A null list leaves the container empty; it
     * is not treated as an error.
     */
    private void loadData(List<GetSchedulePartTimeResp.DataBean> data) {
        llTimePart.removeAllViews();
        if (data == null) return;
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (final GetSchedulePartTimeResp.DataBean bean : data) {
            View llTimeSpace = inflater.inflate(R.layout.item_doctor_reserve_list, null);
            llTimePart.addView(llTimeSpace);
            llTimeSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                     1代表可预约
                    mLastSelectedBean = wrapReserveBean(bean);
                    if (SharedPreferenceUtil.isAbsolutelyCompleted()) {
                        // Unlike the normal layout, only regflag "1" is bookable here; other
                        // values leave the tap with no effect once the profile is complete.
                        if ("1".equals(bean.getRegflag()))
                            ConfirmReserveActivity.toReserve(RegistrationDoctorInfoActivity.this, mLastSelectedBean);
                    } else {
                        CommActivityUtil.jump2TargetAct(RegistrationDoctorInfoActivity.this,
                                CompleteReserveInfoActivity.class);
                    }
                }
            });
            TextView tvTimeSpace = (TextView) llTimeSpace.findViewById(R.id.tvTimeSpace);
            TextView tvReservePrice = (TextView) llTimeSpace.findViewById(R.id.tvReservePrice);
            TextView tvReserveStatus = (TextView) llTimeSpace.findViewById(R.id.tvReserveStatus);
            // Shows the slot's own time range, for example "08:00~08:30", not a half-day label.
            tvTimeSpace.setText(String.valueOf(bean.getStarttime() + "~" + bean.getEndtime()));
            tvReservePrice.setText(StringUtils.handleMoney(bean.getFee()));
            if ("1".equals(bean.getRegflag()))
                tvReserveStatus.setText("预约");
            else
                tvReserveStatus.setText("已满");

            // The background uses ReserveFlagEnum.REGISTRATION's code while the text above
            // compares against a literal, so both must match for the row to look consistent.
            tvReserveStatus.setBackgroundResource(
                    ReserveFlagEnum.REGISTRATION.getCode().equals(bean.getRegflag())
                            ? R.drawable.shape_rectangle_soild_main_corners_5dp
                            : R.drawable.shape_rectangle_soild_69_corners_5dp);
            View itemDivider = inflater.inflate(R.layout.item_divider, llTimePart, false);
            llTimePart.addView(itemDivider);
        }
    }

    /**
     * Loads the slots of the half-day at the given mDaySpace index. An index past the end returns
     * before any loading or request; for example, index 1 with a single entry does nothing.
     */
    private void getSchedulePartTime(final int position) {
        if (mDaySpace.size() <= position) return;
        showLoading();
        // Captured as final for the callbacks below, which read the fee from it.
        final GetDoctorScheduleResp.DataBean dataBean = mDaySpace.get(position);
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getSchedulePartTime(new GetSchedulePartTimeReq(dataBean.getScheduleid()))
                .compose(RxScheduler.<GetSchedulePartTimeResp>ioMainScheduler())
                .subscribe(new BaseObserver<GetSchedulePartTimeResp>(mRxLifeManager) {
                    // Runs however the request ends, ending the loading shown above and the one
                    // left running by getRegistrationList.
                    @Override
                    public void doFinal() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(GetSchedulePartTimeResp resp) throws Exception {
                        if (resp.getData() != null) {
                            // Slots arrive without doctor, department, fee or date details, so
                            // they are copied from mBean and the half-day entry; wrapReserveBean
                            // later reads them from the slot when a row is tapped.
                            for (GetSchedulePartTimeResp.DataBean bean : resp.getData()) {
                                bean.setFee(dataBean.getRegistrationfee());
                                bean.setDoctorName(mBean.getDoctorname());
                                bean.setDoctorTitle(mBean.getDoctortitle());
                                bean.setHospitalname(mBean.getHospitalname());
                                bean.setDepName(mBean.getDeptname());
                                bean.setDoctorno(mBean.getDoctorno());
                                bean.setDeptcode(mBean.getDeptcode());
                                bean.setOutptypename(mDaySpace.get(position).getOutptypename());
                                bean.setOutpdate(mBean.getOutpdate());
                                bean.setReserveflag(mDaySpace.get(position).getReserveflag());
                                bean.setTimeinterval(mDaySpace.get(position).getTimeinterval());
                            }
                        }
                        loadData(resp.getData());
                        // Hidden on success even when the slot list is empty or null.
                        tvHaveNoReserve.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCodeError(GetSchedulePartTimeResp resp) throws Exception {
                        super.onCodeError(resp);
                        // The no-slots notice appears only on an error code, not on a network
                        // failure.
                        tvHaveNoReserve.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        super.onFailure(e, isNetWorkError);
                    }
                });
    }

}
