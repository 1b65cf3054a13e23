/*
 * Shows the chosen slot, doctor and patient so the booking can be confirmed, then submits it.
 * initView reads the PeriodItem, PatientBean and ReservationDoctorBean extras and fills the
 * labels. Submit runs checkTime, which turns away slots dated today or earlier; otherwise
 * submitReservationOrder posts a SaveAppointment. A booking that the server accepts opens
 * ReservationSuccessActivity, and the result it returns under OPEN_SUCCESS_PAGE either closes this
 * page with RESULT_OK or blocks further submits. isDue is set by every rejected or failed submit,
 * and it makes back close the page with RESULT_OK.
 */
package com.jalnerex.ehealth.user.ui.selfService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.SaveAppointment;
import com.jalnerex.ehealth.user.bean.PatientBean;
import com.jalnerex.ehealth.user.bean.PeriodItem;
import com.jalnerex.ehealth.user.bean.ReservationDoctorBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmReservationActivity extends BaseActivity {


    TextView tvNameCP;

    TextView tvHospitalCP;

    TextView tvDepartmentCP;

    TextView tvDoctorCP;

    TextView tvTermCP;

    TextView tvDateCP;

    TextView tvTimeCP;

    ImageView ivCP;

    Button btnSubmitReservationOrder;
    private final static int GET_SERVER_TIME_FAILED = 1;
    private final static int GET_SERVER_TIME_SUCCESS = 2;

    private PeriodItem mItem;//时间段

    private boolean isSuccess = false;
    private ReservationDoctorBean mDoctorBean;
    private PatientBean mPatientBean;
    private static final String TAG = ConfirmReservationActivity.class.getSimpleName();
    /**
     * Read from the "from" extra, with -1 when that extra is absent.
     */
    private int mFrom;
    private boolean isDue = false;//是否是过期订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_reservation);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvNameCP = (TextView) findViewById(R.id.tvNameCP);
        tvHospitalCP = (TextView) findViewById(R.id.tvHospitalCP);
        tvDepartmentCP = (TextView) findViewById(R.id.tvDepartmentCP);
        tvDoctorCP = (TextView) findViewById(R.id.tvDoctorCP);
        tvTermCP = (TextView) findViewById(R.id.tvTermCP);
        tvDateCP = (TextView) findViewById(R.id.tvDateCP);
        tvTimeCP = (TextView) findViewById(R.id.tvTimeCP);
        ivCP = (ImageView) findViewById(R.id.ivCP);
        btnSubmitReservationOrder = (Button) findViewById(R.id.btnSubmitReservationOrder);
    }

    /**
     * The three beans travel as Serializable extras under the keys that initView reads back.
     */
    public static void startConfirmReservationPage(Activity activity, PeriodItem item, int from, PatientBean patientBean, ReservationDoctorBean doctorBean) {
        Intent intent = new Intent(activity, ConfirmReservationActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("patientBean", patientBean);
        intent.putExtra("doctorBean", doctorBean);
        // from becomes the request code that the caller's onActivityResult receives; it is not
        // stored as an extra.
        activity.startActivityForResult(intent, from);

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();

        mItem = (PeriodItem) intent.getSerializableExtra("item");
        Log.w(TAG, mItem.toString());
        mDoctorBean = (ReservationDoctorBean) intent.getSerializableExtra("doctorBean");
        mPatientBean = (PatientBean) intent.getSerializableExtra("patientBean");
        mFrom = intent.getIntExtra("from", -1);
        setTitle("确认预约");
        if (mItem != null) {
            tvDateCP.setText(mItem.getDate());
            tvTimeCP.setText(mItem.getPeriod());
        }
        if (mDoctorBean != null) {
            tvDoctorCP.setText(mDoctorBean.getEmployeeName());
            // An empty department or term name shows 其他. The hospital name comes from the stored
            // CURRENT_CLINC_NAME preference, not from the doctor bean.
            tvDepartmentCP.setText(TextUtils.isEmpty(mDoctorBean.getDepartment()) ? "其他" : mDoctorBean.getDepartment());
            tvHospitalCP.setText(SharedPreferenceUtil.getString("CURRENT_CLINC_NAME", ""));
            tvTermCP.setText(!TextUtils.isEmpty(mDoctorBean.getTermName()) ? mDoctorBean.getTermName() : "其他");
        }
        if (mPatientBean != null) {
            tvNameCP.setText(mPatientBean.getMemberName());
        }
    }

    @Override
    protected void initListener() {
        btnSubmitReservationOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSuccess turns true only when OPEN_SUCCESS_PAGE comes back with result 0; until
                // then every tap checks the date again and submits again.
                if (!isSuccess) {
                    checkTime();
                } else {
                    showShortToast("您已提交了预约订单，请勿重复提交。");
                }
            }
        });
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the success page's request code is handled. RESULT_OK (-1) is passed on to this
        // page's caller and the page closes; RESULT_CANCELED (0) blocks any further submit.
        switch (requestCode) {
            case ReservationSuccessActivity.OPEN_SUCCESS_PAGE:
                switch (resultCode) {
                    case RESULT_OK:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case RESULT_CANCELED:
                        isSuccess = true;
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onBackBtnClick() {
        if (!isDue) {//如果不是过期订单
            super.onBackBtnClick();
        } else {
            // The caller gets RESULT_OK, the same result it gets after a completed booking.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key goes through the same isDue check as the title back
                // button, and super.onKeyDown still runs afterwards.
                onBackBtnClick();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //检测时间
    private void checkTime() {
        // The slot date is normalised here and again in submitReservationOrder. A value shaped
        // like yyyy年MM月dd日 becomes yyyy-MM-dd- and then yyyy-MM-dd.
        String date = formatAptDate(mItem.getDate().trim());

        if (!canSubmit(System.currentTimeMillis(), date)) {
            mCustomLoadingDialog.dismiss();
            // isDue is set before onBackBtnClick, so that call closes the page with RESULT_OK
            // instead of the default back handling.
            isDue = true;
            showShortToast("预约失败，当前所选就诊预约服务已经关闭！");
            onBackBtnClick();
        } else {
            submitReservationOrder();
        }
    }


    //格式化日期
    private static String formatAptDate(String aptDate) {
        // Each of 年, 月 and 日 becomes a dash, and the first 10 characters are kept, which drops the
        // trailing dash. Input shorter than 10 characters after trimming throws
        // StringIndexOutOfBoundsException.
        return aptDate.replaceAll("[年月日]", "-").substring(0, 10);
    }

    private void submitReservationOrder() {
        AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(ConfirmReservationActivity.this, true);
        // The date is sent in the yyyy-MM-dd form from formatAptDate. The clinic value 90000 is
        // the same one the list page sends.
        SaveAppointment request = new SaveAppointment(
                SharedPreferenceUtil.getString("PORTAL_ID", ""),
                "90000",
                mDoctorBean.getEmployeeId(),
                mPatientBean.getMemberName(),
                formatAptDate(mItem.getDate().trim()),
                mPatientBean.getMobile(),
                mItem.getPeriodId(),
                mItem.getOpshiftId(),
                mPatientBean.getMemberId(),
                "0",
                "",
                mItem.getPeriod()
        );
        asyncHttpClientUtils.httpPost("/ehealth.portalapi/api/Appointment/SaveAppointment", request);
        asyncHttpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String str, AsyncHttpClientUtils.PagingResult pageResult) {

                // The dialog is dismissed for every outcome before the response is examined.
                mCustomLoadingDialog.dismiss();
                if (isSuccess) {
                    try {
                        final JSONObject jsonObject = new JSONObject(str);
                        // A booking counts only when both result and code are "0". Every other
                        // path (code -3, result -1, any other value, unparsable JSON or a failed
                        // request) sets isDue and shows a toast, so the next back press returns
                        // RESULT_OK.
                        if ("0".equals(jsonObject.optString("result"))) {
                            if ("0".equals(jsonObject.optString("code"))) {
                                showShortToast("预约成功！");
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("patientName", mPatientBean.getMemberName());
                                // orderTime is the device clock when the response arrives.
                                // patientTime joins the raw date and period with no separator.
                                bundle.putLong("orderTime", System.currentTimeMillis());
                                bundle.putString("patientTime", (mItem.getDate() + mItem.getPeriod()));
                                bundle.putSerializable("doctorBean", mDoctorBean);
                                intent.putExtras(bundle);
                                ReservationSuccessActivity.startReservationSuccessPage(ConfirmReservationActivity.this, bundle);
                            } else if ("-3".equals(jsonObject.optString("code"))) {
                                isDue = true;
                                showShortToast(jsonObject.optString("reason"));
                            } else {
                                //其他异常
                                isDue = true;
                                showShortToast(jsonObject.optString("reason"));
                            }
                        } else if ("-1".equals(jsonObject.optString("result"))) {
                            isDue = true;
                            showShortToast(jsonObject.optString("reason"));
                        } else {
                            isDue = true;
                            showShortToast(jsonObject.optString("reason"));
                        }
                    } catch (JSONException e) {
                        isDue = true;
                        showShortToast("订单提交失败，请重新提交！");
                    }
                } else {
                    isDue = true;
                    showShortToast("订单提交失败，请重新提交！");
                }

            }
        });
    }


    //判断当前时间是否可提交
    private static boolean canSubmit(long currentTime,String orderDate){
        Date date =new Date(currentTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        //预约当天不可提交，当前时间早于预约日期才可提交
        if(format.format(date).equals(orderDate)){
            return false;
        } else {
            try {
                return  currentTime<format.parse(orderDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

}
