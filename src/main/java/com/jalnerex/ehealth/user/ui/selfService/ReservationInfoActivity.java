/*
 * Shows one appointment passed in by startReservationInfo and lets the user cancel it. The base
 * activity's initViewIds, initView and initListener hooks bind the views, fill them from the
 * ReservationBean extra, then attach click handlers; initListener depends on mStatus having been
 * read in initView. isPast compares the visit day with today and drives both onResume and the
 * cancel button, so cancellation goes ahead only for later days. A successful cancel sets mStatus
 * to -1, and onBackBtnClick then reports the change to the caller with the list position so that
 * row can be marked cancelled.
 */
package com.jalnerex.ehealth.user.ui.selfService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.ViewCompatibleUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.SaveAppointment;
import com.jalnerex.ehealth.user.bean.ReservationBean;
import com.jalnerex.ehealth.user.bean.ReservationDoctorBean;
import com.jalnerex.ehealth.user.ui.doctorService.DoctorDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationInfoActivity extends BaseActivity {
    /**
     * Compared in isPast against the millisecond difference between two dates cut to midnight, so
     * zero means the visit falls on today.
     */
    private static final int THRESHOLD = 0;
    Button btnCancelReservation;
    TextView detailTvCommonNameSI;
    TextView detailTvPinfoSI;
    TextView detailTvSkillsSI;
    ImageView ivSI;
    LinearLayout layoutCancelHint;
    RelativeLayout layoutCancelReservation;
    LinearLayout layoutDoctorInfo;
    LinearLayout layoutRARI;
    private ReservationBean mBean;
    /**
     * Set the first time setOutmoded builds the styled button text, so later onResume calls and
     * clicks do not rebuild it.
     */
    private boolean isSetPastState = false;
    /**
     * Current status: -1 means cancelled, and initListener attaches the cancel handler only when
     * it is 0. cancelReservation sets it to -1 on success.
     */
    private int mStatus = 0;
    /**
     * Status as received; onBackBtnClick compares it with mStatus to detect a cancel made on this
     * screen.
     */
    private int preStatus = 0;
    /**
     * Row index in the caller's list, -1 when the extra is absent; sent back unchanged in the
     * result Intent.
     */
    private int mPosition = -1;
    //是否是进入医生详情
    private boolean isReservation = false;
    /**
     * Stops cancelReservation from sending a second request while one is pending; cleared when the
     * response arrives.
     */
    private boolean isRun = false;
    TextView tvPatientNameSI;
    TextView tvVisiteTimeSI;


    /**
     * Opens this screen for a result; initView reads both extras back, and the position returns to
     * the caller's onActivityResult once the appointment is cancelled.
     */
    public static void startReservationInfo(Activity context, ReservationBean bean, int requestCode, int position) {
        Intent starter = new Intent(context, ReservationInfoActivity.class);
        starter.putExtra("bean", bean);
        starter.putExtra("position", position);
        context.startActivityForResult(starter, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_info);
    }



    @Override
    public void initViewIds() {
        super.initViewIds();
        layoutCancelHint = (LinearLayout) findViewById(R.id.layoutCancelHint);
        tvPatientNameSI = (TextView) findViewById(R.id.tvPatientNameSI);
        tvVisiteTimeSI = (TextView) findViewById(R.id.tvVisiteTimeSI);
        ivSI = (ImageView) findViewById(R.id.ivSI);
        detailTvCommonNameSI = (TextView) findViewById(R.id.detail_tv_common_nameSI);
        detailTvPinfoSI = (TextView) findViewById(R.id.detail_tv_pinfoSI);
        detailTvSkillsSI = (TextView) findViewById(R.id.detail_tv_skillsSI);
        layoutRARI = (LinearLayout) findViewById(R.id.layoutRARI);
        btnCancelReservation = (Button) findViewById(R.id.btnCancelReservation);
        layoutCancelReservation = (RelativeLayout) findViewById(R.id.layoutCancelReservation);
        layoutDoctorInfo = (LinearLayout) findViewById(R.id.layoutDoctorInfo);
    }

    @Override
    protected void initView() {
        setTitle("预约详情");
        // Without a bean no view is filled; with status -1 the cancel controls are hidden and the
        // hint shown before the rest is filled.
        mBean = (ReservationBean) getIntent().getSerializableExtra("bean");
        mPosition = getIntent().getIntExtra("position", -1);

        if (mBean != null) {
            mStatus = mBean.getStatus();
            preStatus = mBean.getStatus();

            if (mStatus == -1) {//取消预约
                layoutCancelHint.setVisibility(View.VISIBLE);
                layoutCancelReservation.setVisibility(View.GONE);
                layoutRARI.setVisibility(View.GONE);

            }


            tvPatientNameSI.setText(mBean.getPersonName());
            tvVisiteTimeSI.setText(formatDate(mBean.getVisitDate()));
            PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, mBean.getEmployeeImgPath(), ivSI);
            detailTvCommonNameSI.setText(mBean.getDoctorName());


            // Departments longer than eight characters are cut to their first eight plus "...", so
            // a twelve-character name loses its last four; an empty one shows as 其他.
            String department = mBean.getDepartment();
            if (!TextUtils.isEmpty(department)) {
                if (department.length() > 8)
                    department = department.substring(0, 8) + "...";
            } else
                department = "其他";

            // The term name falls back to 其他 the same way when empty.
            detailTvPinfoSI.setText(department + "|" + (TextUtils.isEmpty(mBean.getTermName()) ? "其他" : mBean.getTermName()));
            detailTvSkillsSI.setText(mBean.getClinicName());
        }
    }

    /**
     * Inserts 上午 or 下午 in front of the time, chosen by the two-digit hour at indexes 11–12: an
     * hour of 14 gives 下午, while 12 or below gives 上午. The first 11 characters, separator
     * included, stay in front. Any failure, such as a null, short or non-numeric value, is caught
     * and the input is returned as it came; the list adapter calls this for every row too.
     */
    public static String formatDate(String aptDate) {
        try {
            int hour = Integer.valueOf(aptDate.substring(11, 13));
            String t;
            if (hour > 12)
                t = "下午";
            else
                t = "上午";

            aptDate = aptDate.substring(0, 11) + t + aptDate.substring(11);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return aptDate;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the doctor page, so the button state
        // follows the current day.
        int past = isPast(mBean.getVisitDate());
        if (past == 1) {//一天过期
            // Same-day visits get the greyed background plus the explanatory hint; earlier days
            // get the greyed background with the IsDoneOrder text instead.
            ViewCompatibleUtils.setBG(btnCancelReservation, this, R.drawable.shape_unpress_state);
            setOutmoded();
        } else if (past == 2) {//就医
            ViewCompatibleUtils.setBG(btnCancelReservation, this, R.drawable.shape_unpress_state);
            btnCancelReservation.setText(R.string.IsDoneOrder);
        }
    }

    /**
     * Builds the cancel label followed by the twelve-character same-day hint; the second span,
     * over indexes 4 to 16, shrinks the hint to 80% of normal size while the first keeps scale 1.
     */
    private void setOutmoded() {
        if (!isSetPastState) {
            isSetPastState = true;
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("取消订单");
            ssb.setSpan(new RelativeSizeSpan(1f), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.append("(就诊当天不能取消订单)");
            ssb.setSpan(new RelativeSizeSpan(0.8f), 4, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            btnCancelReservation.setText(ssb);
        }
    }

    /**
     * @param visitDate 就诊时间
     * @return 0没过期 1一天过期 2就医
     */
    private int isPast(String visitDate) {
        try {
            // Both the visit value and the current time are parsed with a date-only pattern, and
            // parse ignores the characters after the date, so both land on midnight and the time
            // of day plays no part: a zero difference gives 1, a negative one gives 2 and a
            // positive one gives 0.
            String visitDay = visitDate.substring(0, 16);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date visit = dateFormat.parse(visitDay);
            Date now = dateFormat.parse(dateFormat.format(new Date(System.currentTimeMillis())));
            long time = visit.getTime() - now.getTime();
            if (time == THRESHOLD) return 1;
            else if (time < THRESHOLD) return 2;
        } catch (Exception e) {
            // A value shorter than 16 characters or one that cannot be parsed ends up here and
            // yields 0, the same as a later day.
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onBackBtnClick() {
        // A status change means the cancel succeeded here, so the caller gets RESULT_OK with the
        // row position; a visit to the doctor page alone returns RESULT_OK without data; otherwise
        // the base class handles back.
        if (preStatus != mStatus) {
            Intent intent = new Intent();
            intent.putExtra("position", mPosition);
            setResult(RESULT_OK, intent);
            finish();
        } else if (isReservation) {
            setResult(RESULT_OK);
            finish();
        } else
            super.onBackBtnClick();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same result logic as the title-bar back button
        // before the default key handling runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackBtnClick();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消预约
     */
    private void cancelReservation() {
        if (!isRun) {
            isRun = true;
            AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
            // The request carries the portal id from SharedPreferences, the doctor id, the fixed
            // value "1" and the appointment id, with every other field empty.
            utils.httpPost("/ehealth.portalapi/api/Appointment/SaveAppointment",
                    new SaveAppointment(
                            SharedPreferenceUtil.getString("PORTAL_ID", ""),
                            "",
                            mBean.getDoctorId(),
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "1",
                            mBean.getAptId(),
                            ""));
            utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
                @Override
                public void onResult(boolean connectSuccess, String resultJson, AsyncHttpClientUtils.PagingResult pagingInfo) {
                    // Cleared before anything else so that any outcome, failure included, allows
                    // another attempt.
                    isRun = false;
                    if (connectSuccess) {
                        try {
                            // Only a result field of "0" counts as success; it switches to the
                            // same cancelled layout initView uses for status -1 and changes
                            // mStatus so onBackBtnClick reports it. Malformed JSON is only logged,
                            // with no toast.
                            if ("0".equals(new JSONObject(resultJson).optString("result"))) {
                                mStatus = -1;
                                showShortToast("取消订单成功！");
                                layoutCancelHint.setVisibility(View.VISIBLE);
                                layoutCancelReservation.setVisibility(View.GONE);
                                layoutRARI.setVisibility(View.GONE);
                            } else {
                                showShortToast("提交数据失败，请重新提交！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showShortToast("提交数据失败，请重新提交！");
                    }
                }
            });
        } else {
            showShortToast("正在取消订单中，请勿重复提交！");
        }
    }

    /**
     * 提醒是否要取消订单
     */
    private void hintCancelOrder() {
        // The request is sent only from the positive button; the negative handler does nothing
        // here.
        CustomerDialog exitDialog = new CustomerDialog(this, -1, "确定要取消该预约订单吗？", "", true, true) {
            @Override
            public void positiveBtnClickListener() {
                cancelReservation();
            }

            @Override
            public void navigationBtnClickListener() {
            }
        };
        exitDialog.setIconDrawableId(R.drawable.icon_warning);
        exitDialog.setPositiveBtnTxt("确定");
        exitDialog.setNavigationBtnTxt("取消");
        exitDialog.showDialog();
    }


    @Override
    protected void initListener() {
        // Only appointments in status 0 get a cancel handler, so any other status leaves the
        // button without one.
        if (mStatus == 0) {
            btnCancelReservation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The day check is repeated at click time; the button stays enabled only for
                    // later days, and only those reach the confirmation dialog.
                    int past = isPast(mBean.getVisitDate());
                    btnCancelReservation.setEnabled(past == 0);
                    if (past == 1) {
                        ViewCompatibleUtils.setBG(btnCancelReservation, ReservationInfoActivity.this, R.drawable.shape_unpress_state);
                        setOutmoded();
                    } else if (past == 2) {
                        ViewCompatibleUtils.setBG(btnCancelReservation, ReservationInfoActivity.this, R.drawable.shape_unpress_state);
                        btnCancelReservation.setText(R.string.IsDoneOrder);
                    } else {
                        hintCancelOrder();
                    }
                }
            });
        }

        layoutDoctorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting this makes onBackBtnClick return RESULT_OK even when nothing was
                // cancelled, so the caller reloads its list.
                isReservation = true;
                ReservationDoctorBean doctorBean = new ReservationDoctorBean();
                doctorBean.setEmployeeId(mBean.getDoctorId());
                doctorBean.setClinicId(mBean.getClinicId());
                DoctorDetailsActivity.startDoctorDetails(ReservationInfoActivity.this, doctorBean, 216, true);
            }
        });
    }


}
