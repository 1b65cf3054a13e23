/*
 * Shows a reservation summary and confirms it with the server. toReserve puts a serializable
 * ReserveBean under KEY_BEAN, and initView reads it back to fill the hospital, department, doctor,
 * date, time part and fee. The patient rows come from the NAME, SFZH, GENDER and ContactPhone
 * preferences. Tapping submit builds a ConfirmReserveReq from the bean and sends it on an
 * IO-to-main Rx chain; on success it passes the response data to PayReserveActivity and finishes.
 */
package com.jalnerex.ehealth.user.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.ReserveBean;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.ConfirmReserveReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ConfirmReserveResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;

public class ConfirmReserveActivity extends BaseActivity {
    private static final String KEY_BEAN = "bean";
    TextView tvReserveHospital;
    TextView tvReserveDep;
    TextView tvReserveDoctor;
    TextView tvReserveJobTitle;
    TextView tvReserveDate;
    TextView tvPatientName;
    TextView tvPatientIdCard;
    TextView tvPatientGender;
    TextView tvPatientPhone;
    TextView tvReservePrice;
    TextView tvReserveTimePart;

    /**
     * Entry point for this screen. initView calls getters on the extra without a null check, so
     * callers must pass a non-null bean.
     */
    public static void toReserve(Activity activity, ReserveBean bean) {
        Intent intent = new Intent(activity, ConfirmReserveActivity.class);
        intent.putExtra(KEY_BEAN, bean);
        activity.startActivity(intent);

    }

    private ReserveBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_confirm_reserve);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvReservePrice = (TextView) findViewById(R.id.tvReservePrice);
        tvReserveHospital = (TextView) findViewById(R.id.tvReserveHospital);
        tvReserveDep = (TextView) findViewById(R.id.tvReserveDep);
        tvReserveDoctor = (TextView) findViewById(R.id.tvReserveDoctor);
        tvReserveJobTitle = (TextView) findViewById(R.id.tvReserveJobTitle);
        tvReserveDate = (TextView) findViewById(R.id.tvReserveDate);
        tvPatientName = (TextView) findViewById(R.id.tvPatientName);
        tvPatientIdCard = (TextView) findViewById(R.id.tvPatientIdCard);
        tvPatientGender = (TextView) findViewById(R.id.tvPatientGender);
        tvPatientPhone = (TextView) findViewById(R.id.tvPatientPhone);
        tvReserveTimePart = (TextView) findViewById(R.id.tvReserveTimePart);
        findViewById(R.id.tvSubmitReserve).setOnClickListener(v -> onViewClicked());

    }

    @Override
    protected void initView() {
        super.initView();
        mBean = (ReserveBean) getIntent().getSerializableExtra(KEY_BEAN);
        tvReserveHospital.setText(mBean.getHospitalname());
        tvReserveDep.setText(mBean.getDepName());
        tvReserveDoctor.setText(mBean.getDoctorName());
        tvReserveJobTitle.setText(mBean.getDoctorTitle());
        tvReserveDate.setText(String.valueOf(mBean.getOutpdate()));
        // Reserve flag "7" appends a start~end range to the period label. For example, "AM" with
        // start 08:00 and end 08:30 shows "上午 08:00~08:30"; any other flag shows only "上午".
        if ("7".equals(mBean.getReserveFlag()))
        {
            tvReserveTimePart.setText(String.valueOf(getTimeSpace(mBean.getTimeinterval()) + " " + mBean.getStarttime() + "~" + mBean.getEndtime()));
        } else {
            tvReserveTimePart.setText(String.valueOf(getTimeSpace(mBean.getTimeinterval())));
        }
        tvPatientName.setText(SharedPreferenceUtil.getString("NAME"));
        tvPatientIdCard.setText(SharedPreferenceUtil.getString("SFZH"));
        tvPatientGender.setText(SharedPreferenceUtil.getString("GENDER"));
        tvPatientPhone.setText(SharedPreferenceUtil.getString("ContactPhone"));
        // The fee goes through StringUtils.handleMoney for display; the raw fee string is what the
        // request sends.
        tvReservePrice.setText(StringUtils.handleMoney(mBean.getFee()));
    }

    /**
     * Maps AM, PM and AL to the morning, afternoon and all-day labels. A null, empty or unknown
     * code yields "", so the time part can show only the range or nothing.
     */
    private String getTimeSpace(String timeInterval) {
        if (TextUtils.isEmpty(timeInterval)) {
            return "";
        }
        switch (timeInterval) {
            case "AM":
                return "上午";
            case "PM":
                return "下午";
            case "AL":
                return "全天";
            default:
                return "";
        }
    }

    /**
     * Blocks duplicate confirm requests. It is cleared in doFinal so another tap is possible once
     * the request ends.
     */
    private boolean isConfirm = false;
    /**
     * Shows a loading dialog that can't be canceled, so the user can't back out mid-request, then
     * copies the bean into the request body. outpdate fills both timePeriod and outpdate, and the
     * certificate type is fixed to "1".
     */
    public void onViewClicked() {
        if (isConfirm) {
            return;
        }
        isConfirm = true;
        showLoading();
        mCustomLoadingDialog.setCancelable(false);
        ConfirmReserveReq reserveReq = new ConfirmReserveReq();
        ConfirmReserveReq.Body body = reserveReq.getBody();
        body.setPortalId(SharedPreferenceUtil.getString("PORTAL_ID"));
        body.setVisitHospital(mBean.getHospitalname());
        body.setClinicDepartment(mBean.getDepName());
        body.setDoctor(mBean.getDoctorName());
        body.setDoctorTitle(mBean.getDoctorTitle());
        body.setTimePeriod(mBean.getOutpdate());
        body.setTimeInterval(mBean.getTimeinterval());
        body.setVisitMoney(mBean.getFee());
        body.setDeptcode(mBean.getDeptcode());
        body.setScheduleid(mBean.getScheduleid());
        body.setDoctorno(mBean.getDoctorno());
        body.setOutpdate(mBean.getOutpdate());
        body.setCerttypeno("1");
        body.setOutptypename(mBean.getOutptypename());
        body.setParttimeid(mBean.getParttimeid());

        // The observer is bound to mRxLifeManager. Its doFinal dismisses the loading dialog and
        // clears isConfirm.
        NetWorkOperationUtil.getApi(JavaApi.class)
                .confirmReserveOrder(reserveReq)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<ConfirmReserveResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        ConfirmReserveActivity.this.dismissLoading();
                        isConfirm = false;
                    }

                    @Override
                    public void onSuccess(ConfirmReserveResp res) throws Exception {
                        // The response data gets the schedule id and the fee from the bean before
                        // it goes to PayReserveActivity. This screen then finishes, so going back
                        // skips it.
                        ConfirmReserveResp.DataBean data = res.getData();
                        data.setScheduleid(mBean.getScheduleid());
                        data.setReservefee(mBean.getFee());
                        PayReserveActivity.pay(ConfirmReserveActivity.this, data);
                        ConfirmReserveActivity.this.finish();
                    }

                    @Override
                    public void onCodeError(ConfirmReserveResp res) throws Exception {
                        ConfirmReserveActivity.this.showShortToast(res.obtainReason());
                    }
                });


    }
}
