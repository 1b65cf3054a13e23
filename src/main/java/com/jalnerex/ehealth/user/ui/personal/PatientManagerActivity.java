/*
 * Edits one patient's name, gender, birthday and phone, adding a new patient when no patient id
 * comes in the launch intent. In edit mode getPatientInfo loads the stored details first, and
 * isGet blocks the save button and the pickers until that load succeeds. Gender comes back from
 * SingleChoiceActivity through onActivityResult and the birthday from DatePicker3dDialog;
 * submitData checks every field again before posting to BindPatient. A successful save returns
 * RESULT_OK, which makes PatientListYXJActivity reload its list.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.commonActivity.SingleChoiceActivity;
import com.jalnerex.ehealth.commonlib.dialog.DatePicker3dDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.EditPatientInfo;
import com.jalnerex.ehealth.user.apiBean.GetPatientDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 就诊人管理
 */
@Deprecated
public class PatientManagerActivity extends BaseActivity {

    /**
     * Intent extra holding the patient id; when it is absent the screen runs in add mode.
     */
    private static final String TAG_PATIENT_ID = "TAG_PATIENT_ID";
    public static final int REQUEST_CODE_GENDER = 1003;
    EditText etNamePatientXyj;
    TextView tvGenderPatientYxj;
    TextView tvBirthdayPatientYxj;
    EditText etPhonePatientXyj;
    TextView tvHealthInsurancePatientYxj;
    TextView tvOutpatientIllnessPatientYxj;

    private String mPatientId;
    /**
     * True while the details load; only a successful load clears it, so after a failed load the
     * save button and pickers stay inert.
     */
    private boolean isGet = false;
    /**
     * Set while a save request is in flight; the result callback clears it whatever the outcome.
     */
    private boolean isSubmit = false;


    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mPatientId = intent.getStringExtra(TAG_PATIENT_ID);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The patient id is read before super.onCreate, so it is already set when initView checks
        // it.
        getDataFromIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_patient_manager);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etNamePatientXyj = (EditText) findViewById(R.id.et_name_patient_xyj);
        tvGenderPatientYxj = (TextView) findViewById(R.id.tv_gender_patient_yxj);
        tvBirthdayPatientYxj = (TextView) findViewById(R.id.tv_birthday_patient_yxj);
        etPhonePatientXyj = (EditText) findViewById(R.id.et_phone_patient_xyj);
        tvHealthInsurancePatientYxj = (TextView) findViewById(R.id.tv_health_insurance_patient_yxj);
        tvOutpatientIllnessPatientYxj = (TextView) findViewById(R.id.tv_outpatient_illness_patient_yxj);

        // All four rows go through onViewClicked, which checks isGet before acting.
        findViewById(R.id.ll_outpatient_illness).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_health_insurance).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_birthday_patient_yxj).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_gender_patient_yxj).setOnClickListener(this::onViewClicked);
    }

    public static void addPatient(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, PatientManagerActivity.class), requestCode);
    }

    public static void editPatient(Activity context, int requestCode, String patientId) {
        Intent i = new Intent(context, PatientManagerActivity.class);
        i.putExtra(TAG_PATIENT_ID, patientId);
        context.startActivityForResult(i, requestCode);
    }

    @Override
    protected void initView() {
        setTitle("就诊人管理");
        // With no id the fields keep their layout values and nothing is loaded.
        if (!TextUtils.isEmpty(mPatientId)) {
            getPatientInfo();
        }
    }

    @Override
    protected void initListener() {
        showBtnRightOne("保存", view -> {
            if (!isGet)
                submitData();
        });
    }

    private void getPatientInfo() {
        isGet = true;
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);

        httpClientUtils.setOnResultListener((isSuccess, result, asyncHttpResponse) -> {
            if (isSuccess) {
                GetPatientDetail.Response r = CoreGsonUtil.json2bean(result, GetPatientDetail.Response.class);
                if (r.isOk()) {
                    isGet = false;
                    etNamePatientXyj.setText(r.PatientName);
                    // Loaded values get the color63 text color, the same one the pickers apply
                    // when the user makes a choice.
                    tvGenderPatientYxj.setTextColor(getResources().getColor(R.color.color63));
                    tvGenderPatientYxj.setText(r.PatientGender);
                    // The birthday is only overwritten when the server returns one, so an empty
                    // value leaves the field as the layout set it.
                    if (!TextUtils.isEmpty(r.PatientDob)) {
                        tvBirthdayPatientYxj.setText(r.PatientDob);
                        tvBirthdayPatientYxj.setTextColor(getResources().getColor(R.color.color63));
                    }
                    etPhonePatientXyj.setText(r.PatientMobile);
                } else {
                    showShortToast(r.getReason());
                }
            } else {
                showShortToast("获取就诊人失败，请检查网络状态后重试");
            }
        });

        httpClientUtils.httpPost("/ehealth.portalapi/api/Visit/GetPatientDetail",
                new GetPatientDetail(SharedPreferenceUtil.getString("PORTAL_ID"), mPatientId));
    }

    /**
     * Checks name, gender, birthday and phone in that order, stopping at the first failure with
     * its toast; then it posts once and blocks repeat posts until the reply arrives.
     */
    private void submitData() {
        if (!isSubmit) {
            String name = etNamePatientXyj.getText().toString();
            String gender = tvGenderPatientYxj.getText().toString();
            String birthDay = tvBirthdayPatientYxj.getText().toString();
            String phone = etPhonePatientXyj.getText().toString();

            if (TextUtils.isEmpty(name)) {
                showShortToast("请输入姓名");
                return;
            }

            // Gender must equal one of the two labels the picker offers, so any other text in the
            // field fails here.
            if (TextUtils.isEmpty(gender) || (!"男".equals(gender) && !"女".equals(gender))) {
                showShortToast("请选择性别");
                return;
            }

            // The birthday must parse as yyyy-MM-dd and not be after today.
            if (TextUtils.isEmpty(birthDay) || !isLegalData(birthDay)) {
                showShortToast("请选择出生日期");
                return;
            }

            // Phone format is checked by StringUtils.checkPhoneNum.
            if (TextUtils.isEmpty(phone) || !StringUtils.checkPhoneNum(phone)) {
                showShortToast(getResources().getString(R.string.toast_phone_num_error));
                return;
            }

            // Set only after all checks pass, so a failed check leaves the user free to try again.
            isSubmit = true;

            // The request below maps the first gender label to "1" and any other to "2", and sends
            // mPatientId, which is null in add mode.
            AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);

            httpClientUtils.setOnResultListener((isSuccess, result, asyncHttpResponse) -> {
                isSubmit = false;
                if (isSuccess) {
                    EditPatientInfo.Response r = CoreGsonUtil.json2bean(result, EditPatientInfo.Response.class);
                    if (r.isOk()) {
                        showShortToast("保存信息成功");
                        // 成功后回到上一页面，需要提示刷新就诊人列表
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showShortToast(r.getReason());
                    }
                } else {
                    showShortToast(result);
                }
            });

            // 最后一个参数：1 为新增，2 为编辑
            httpClientUtils.httpPost("/ehealth.portalapi/api/Visit/BindPatient",
                    EditPatientInfo.editPatientInfo(SharedPreferenceUtil.getString("PORTAL_ID"),
                            mPatientId, name, "男".equals(gender) ? "1" : "2", birthDay, phone,
                            TextUtils.isEmpty(mPatientId) ? 1 : 2));
        } else {
            showShortToast("正在提交信息中，请勿重复提交");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gender request is handled, and an empty "item" extra keeps the current text.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GENDER && !TextUtils.isEmpty(data.getStringExtra("item"))) {
            tvGenderPatientYxj.setTextColor(getResources().getColor(R.color.color63));
            tvGenderPatientYxj.setText(data.getStringExtra("item"));
        }
    }

    public void onViewClicked(View view) {
        // While details are loading no picker opens, so the user cannot change a field the load
        // would overwrite.
        if (isGet) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_gender_patient_yxj:
                // The current gender text is passed as the preselected choice; the "0" and "1"
                // codes belong to the picker, not to the values sent when saving.
                SingleChoiceActivity.startAction(this, "性别",
                        new String[]{"男", "女"},
                        new String[]{"0", "1"},
                        tvGenderPatientYxj.getText().toString(),
                        REQUEST_CODE_GENDER);
                break;
            case R.id.ll_birthday_patient_yxj:
                try {
                    // The keyboard is hidden before the date dialog opens; any failure, such as
                    // having no focused view, is only logged.
                    InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog starts from the current birthday text, and onConfirm only accepts
                // dates that isLegalData allows.
                new DatePicker3dDialog(this, tvBirthdayPatientYxj.getText().toString()) {
                    @Override
                    public void onConfirm(String date) {
                        if (isLegalData(date)) {
                            tvBirthdayPatientYxj.setTextColor(getResources().getColor(R.color.color63));
                            tvBirthdayPatientYxj.setText(date);
                        } else
                            showShortToast("请选择正确的出生日期");
                    }
                };
                break;
            case R.id.ll_health_insurance:
                showShortToast("正在努力开发中，敬请期待");
                break;
            case R.id.ll_outpatient_illness:
                showShortToast("正在努力开发中，敬请期待");
                break;
        }
    }

    private boolean isLegalData(String date) {
        // Fixed pattern and locale, so the same format is used when parsing the birthday and
        // today's date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            long birthTime = simpleDateFormat.parse(date).getTime();
            // Formatting now and parsing it back cuts the time to midnight, so a birthday of today
            // compares equal and passes, while any later day fails.
            long now = simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime();
            return now >= birthTime;
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not parse, such as an empty field, counts as not a valid date.
            return false;
        }
    }
}
