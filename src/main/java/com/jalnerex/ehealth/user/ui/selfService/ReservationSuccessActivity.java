/*
 * Shows a confirmation screen after an appointment booking, filled from the extras bundle passed
 * to startReservationSuccessPage plus the stored clinic name. initView reads the views bound in
 * initViewIds, so those must be found first. The "完成" button returns RESULT_OK, while the back
 * button and the back key return RESULT_CANCELED. The launching activity gets the result under
 * request code OPEN_SUCCESS_PAGE and can tell the two exits apart.
 */
package com.jalnerex.ehealth.user.ui.selfService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.ReservationDoctorBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReservationSuccessActivity extends BaseActivity {
    /**
     * Request code given to startActivityForResult; the caller matches it in its result callback
     * to recognise this page's result.
     */
    public static final int OPEN_SUCCESS_PAGE = 4;

    TextView tvOrderTimeSA;
    ImageView ivDoctorSA;
    TextView tvDoctorSA;
    TextView tvTermSA;
    TextView tvHospitalSA;
    TextView tvPatientSA;
    TextView tvDateSA;
    LinearLayout layoutReservationAttention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_success);
    }


    /**
     * Takes an Activity because startActivityForResult is an Activity method. The bundle must
     * carry "doctorBean" (a serializable ReservationDoctorBean), "patientName", "patientTime" and
     * "orderTime", all read in initView.
     */
    public static void startReservationSuccessPage(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, ReservationSuccessActivity.class);

        intent.putExtras(bundle);
        context.startActivityForResult(intent, OPEN_SUCCESS_PAGE);

    }


    @Override
    public void initViewIds() {
        super.initViewIds();
        tvOrderTimeSA = (TextView) findViewById(R.id.tvOrderTimeSA);
        ivDoctorSA = (ImageView) findViewById(R.id.ivDoctorSA);
        tvDoctorSA = (TextView) findViewById(R.id.tvDoctorSA);
        tvTermSA = (TextView) findViewById(R.id.tvTermSA);
        tvHospitalSA = (TextView) findViewById(R.id.tvHospitalSA);
        tvPatientSA = (TextView) findViewById(R.id.tvPatientSA);
        tvDateSA = (TextView) findViewById(R.id.tvDateSA);
        layoutReservationAttention = (LinearLayout) findViewById(R.id.layoutReservationAttention);
    }


    @Override
    protected void initView() {
        setTitle("预约成功");

        layoutReservationAttention.setVisibility(View.VISIBLE);

        showBtnRightOne("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Every shown value except the hospital name comes from the bundle built by
        // startReservationSuccessPage.
        Bundle extras = getIntent().getExtras();
        ReservationDoctorBean doctorBean = (ReservationDoctorBean) extras.getSerializable("doctorBean");

        tvPatientSA.setText("就诊人：" + extras.getCharSequence("patientName"));
        tvDateSA.setText("就诊时间：" + extras.getCharSequence("patientTime"));

        // Epoch milliseconds, passed to new Date(long). getLong returns 0 when the key is absent.
        long orderTime = extras.getLong("orderTime");
        tvOrderTimeSA.setText("下单时间：" + getDateText(orderTime));
        PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, doctorBean.getEmployeeImgPath(), ivDoctorSA);
        tvDoctorSA.setText(doctorBean.getEmployeeName());
        // A null or empty department or term name becomes "其他", so the label always has two parts.
        // For example, department "内科" with no term name gives "内科|其他".
        tvTermSA.setText(
                (TextUtils.isEmpty(doctorBean.getDepartment()) ? "其他" : doctorBean.getDepartment())
                        + "|" +
                        (TextUtils.isEmpty(doctorBean.getTermName()) ? "其他" : doctorBean.getTermName())
        );
        // Read from shared preferences under "CLINC_NAME" rather than the bundle; it is an empty
        // string if nothing is stored.
        tvHospitalSA.setText(SharedPreferenceUtil.getString("CLINC_NAME", ""));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onBackBtnClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onBackBtnClick so it also reports RESULT_CANCELED before
        // finishing; super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackBtnClick();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Formats in the device's default time zone. For example, 0 gives "1970-01-01 00:00:00" in
     * UTC.
     */
    private String getDateText(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(date));
    }
}
