/*
 * Adds or edits a patient (就诊人) record for the signed-in account. The static launchers put a type
 * code, and for edits a PatientBean, into the Intent. initView reads them back, sets the title,
 * and prefills and locks fields from the bean. The user fills the rest by typing, with the sex
 * chooser and date picker, or with an ID card scan through ScanIdCardManager, whose permission and
 * activity results are forwarded here. Saving runs isLegal and then posts SaveTreatMember. For the
 * user's own record while SharedPreferenceUtil.isCompleted() is false, AddUserInfoMessage is
 * posted first and the patient is saved only once that succeeds. A saved record returns RESULT_OK,
 * posts RefreshPatientListEvent and finishes.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.scan.idcard.ScanIdCardManager;
import cn.sytalor.scan.idcard.bean.ScanIdCardBean;
import cn.sytalor.scan.idcard.callback.ScanResultCallback;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.commonActivity.SingleChoiceActivity;
import com.jalnerex.ehealth.commonlib.dialog.DatePicker3dDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.AddUserInfoMessage;
import com.jalnerex.ehealth.user.apiBean.SaveTreatMember;
import com.jalnerex.ehealth.user.bean.PatientBean;
import com.jalnerex.ehealth.user.events.RefreshPatientListEvent;
import com.jalnerex.ehealth.user.utils.IDCardUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊人的编辑和添加
 */
public class InquiryPatientActivity extends BaseActivity {
    /**
     * Intent extra keys that the static launchers write and initView reads back.
     */
    private static final String TAG_TYPE = "TAG_TYPE";
    private static final String TAG_BEAN = "TAG_BEAN";
    /**
     * 新增就诊人-->问诊
     */
    private static final int CREATE_INQUIRY_PATIENT = 1;

    /**
     * 新增就诊人-->预约
     */
    private static final int CREATE_RESERVATION_PATIENT = 2;
    /**
     * 编辑就诊人-->问诊
     */
    private static final int EDIT_INQUIRY_PATIENT = 3;
    /**
     * 编辑就诊人-->预约
     */
    private static final int EDIT_RESERVATION_PATIENT = 4;
    /**
     * 来自个人中心
     */
    private static final int FROM_PERSONAL_CENTER = 5;

    /**
     * Request code for the SingleChoiceActivity sex chooser; onActivityResult matches it to read
     * the chosen item.
     */
    private static final int REQUEST_CODE_PERSONAL_GENDER = 0x01;

    /**
     * 从问诊页面创建
     */
    public static void createPatientFromInquiry(Activity activity, int requestCode) {
        // The create launchers put no bean in the Intent, so mBean stays null and savePatient
        // sends an empty member id, which marks a new record.
        Intent intent = new Intent(activity, InquiryPatientActivity.class);
        intent.putExtra(TAG_TYPE, CREATE_INQUIRY_PATIENT);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从预约页面创建
     */
    public static void createPatientFromReservation(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, InquiryPatientActivity.class);
        intent.putExtra(TAG_TYPE, CREATE_RESERVATION_PATIENT);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 预约页面编辑就诊人
     */
    public static void editPatientFromReservation(Activity activity, PatientBean bean,
                                                  int requestCode) {
        // The bean travels as a Serializable extra and initView reads it back with
        // getSerializableExtra and a cast, so PatientBean has to remain Serializable.
        Intent intent = new Intent(activity, InquiryPatientActivity.class);
        intent.putExtra(TAG_TYPE, EDIT_RESERVATION_PATIENT);
        intent.putExtra(TAG_BEAN, bean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 问诊页面编辑就诊人
     */
    public static void editPatientFromInquiry(Activity activity, PatientBean bean,
                                              int requestCode) {
        Intent intent = new Intent(activity, InquiryPatientActivity.class);
        intent.putExtra(TAG_TYPE, EDIT_INQUIRY_PATIENT);
        intent.putExtra(TAG_BEAN, bean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Form views, bound in initViewIds and read back as trimmed text by isLegal and savePatient.
     */
    EditText etNameIP;
    TextView tvSexIP;
    EditText etPhoneIP;
    EditText etIDCardIP;
    TextView tvBirthdayEP;
    /**
     * Blocks a second SaveTreatMember post while one is still waiting for its response.
     */
    private boolean isSave = false;

    /**
     * Built with this activity when the object is created and released in onDestroy; it also
     * receives the camera-permission and activity results from the overrides below.
     */
    ScanIdCardManager mScanIdCardManager = new ScanIdCardManager(this);

    private int mType;
    private PatientBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inquiry_patient);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();

        etNameIP = findViewById(R.id.etNameIP);
        tvSexIP = findViewById(R.id.tvSexIP);
        tvBirthdayEP = findViewById(R.id.tvBirthdayEP);
        etIDCardIP = findViewById(R.id.etIDCardIP);
        etPhoneIP = findViewById(R.id.etPhoneIP);

        // All three click targets share onViewClicked, which branches on the view id.
        findViewById(R.id.btn_scan_idcard).setOnClickListener(this::onViewClicked);
        findViewById(R.id.layoutBirthdayIP).setOnClickListener(this::onViewClicked);
        findViewById(R.id.layoutSexIP).setOnClickListener(this::onViewClicked);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanIdCardManager.release();
    }

    @Override
    protected void initView() {
        // With no type extra the type falls back to FROM_PERSONAL_CENTER, which isFromReservation
        // counts, so such launches need a fully valid ID number.
        mType = getIntent().getIntExtra(TAG_TYPE, FROM_PERSONAL_CENTER);
        mBean = (PatientBean) getIntent().getSerializableExtra(TAG_BEAN);
        // Create types are always titled as adding; other types are titled as editing only when a
        // bean arrived.
        if (mType == CREATE_INQUIRY_PATIENT || mType == CREATE_RESERVATION_PATIENT) {
            setTitle("添加就诊人");
        } else {
            if (mBean != null) {
                setTitle("编辑就诊人");
            } else {
                setTitle("添加就诊人");
            }
        }

        if (mBean != null) {
            if (!TextUtils.isEmpty(mBean.getIdCard())) {
                etIDCardIP.setText(mBean.getIdCard());
                // A valid stored ID number fills the birthday from getIdcardAge and disables the
                // ID field, scan button and birthday picker; an empty or invalid number leaves all
                // three editable.
                if (new IDCardUtils().IDCardValidate(mBean.getIdCard())) {
                    tvBirthdayEP.setText(new IDCardUtils().getIdcardAge(mBean.getIdCard()));
                    tvBirthdayEP.setTextColor(getResources().getColor(R.color.color66));
                    findViewById(R.id.btn_scan_idcard).setEnabled(false);
                    findViewById(R.id.layoutBirthdayIP).setEnabled(false);
                    etIDCardIP.setEnabled(false);
                } else {
                    setIdEditTextListener();
                }
            } else {
                setIdEditTextListener();
            }
            // Each non-empty bean field is shown and its control disabled, so stored identity data
            // can't be changed here; only the mobile number stays editable.
            if (!TextUtils.isEmpty(mBean.getMemberName())) {
                etNameIP.setText(mBean.getMemberName());
                etNameIP.setEnabled(false);
            }
            if (!TextUtils.isEmpty(mBean.getSex())) {
                tvSexIP.setText(mBean.getSex());
                tvSexIP.setTextColor(getResources().getColor(R.color.color66));
                findViewById(R.id.layoutSexIP).setEnabled(false);
            }
            // Runs after the ID branch, so a stored date of birth replaces the text taken from the
            // ID number.
            if (!TextUtils.isEmpty(mBean.getMemberDob())) {
                tvBirthdayEP.setText(mBean.getMemberDob());
                tvBirthdayEP.setTextColor(getResources().getColor(R.color.color66));
                findViewById(R.id.layoutBirthdayIP).setEnabled(false);
            }

            if (!TextUtils.isEmpty(mBean.getMobile())) {
                etPhoneIP.setText(mBean.getMobile());
            }
        } else {
            setIdEditTextListener();
        }
        setNameEditTextLength();
    }

    private void setNameEditTextLength() {
        // Appends a 10-character LengthFilter to the filters the layout already set instead of
        // replacing them; with one existing filter, for example, the new array holds two, with the
        // existing one first.
        InputFilter[] filters = etNameIP.getFilters();
        InputFilter newFilter = new InputFilter.LengthFilter(10);
        if (null != filters && filters.length >= 1) {
            InputFilter[] newFilters = new InputFilter[filters.length + 1];

            int i = 0;
            for (; i < filters.length; i++) {
                newFilters[i] = filters[i];
            }

            newFilters[i] = newFilter;

            etNameIP.setFilters(newFilters);
        } else {
            etNameIP.setFilters(new InputFilter[]{newFilter});
        }

        etNameIP.setSingleLine();
    }

    private void setIdEditTextListener() {
        etIDCardIP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Called only from the save button, after isLegal has passed, so it checks just for empty
     * values; gender is the sex label text as shown.
     */
    private void submit(String idCard, String name, String gender) {
        String mUid = SharedPreferenceUtil.getString("PORTAL_ID", "");
        if (TextUtils.isEmpty(idCard)) {
            showShortToast("请输入身份证号");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入姓名");
            return;
        }

        AsyncHttpClientUtils util = new AsyncHttpClientUtils(this, true);
        AddUserInfoMessage message = new AddUserInfoMessage(mUid, idCard, name, gender);
        util.httpPost(AddUserInfoMessage.ADDRESS, message);
        util.setOnResultListener((success, result, pagingResult) -> {
            if (success) {
                AddUserInfoMessage.AddInfoResponse response = CoreGsonUtil.json2bean(result, AddUserInfoMessage.AddInfoResponse.class);
                // The outer check is result "0", and anything else shows a communication error;
                // inside it, code -1 means the ID is already bound, -2 an empty user id, and 0
                // success.
                if ("0".equals(response.getResult()))
                    if ("-1".equals(response.getCode())) {
                        showShortToast("身份证号码已被绑定");
                    } else if ("-2".equals(response.getCode())) {
                        showShortToast("用户id为空");
                    } else if ("0".equals(response.getCode())) {

                        // On success the name, ID number and sex text are stored locally before
                        // savePatient posts the patient, so the profile update always comes before
                        // the patient save.
                        SharedPreferenceUtil.putString("NAME", name);
                        SharedPreferenceUtil.putString("SFZH", idCard);
                        SharedPreferenceUtil.putString("GENDER", gender);
                        savePatient();
                    } else {
                        showShortToast("操作失败，请重试");
                    }
                else
                    showShortToast("通信异常");

            }
        });
    }

    @Override
    protected void initListener() {
        showBtnRightOne("保存", v -> {
            // Only the user's own record with valid input and an incomplete profile takes the
            // two-step path; every other case, including invalid input, goes to savePatient, which
            // runs isLegal again and shows its message.
            if (mBean != null && mBean.isSelf()) {
                if (isLegal() && !SharedPreferenceUtil.isCompleted()) {
                    submit(etIDCardIP.getText().toString(), etNameIP.getText().toString(), tvSexIP.getText().toString());
                } else {
                    savePatient();
                }
            } else {
                savePatient();
            }
        });
    }

    private void savePatient() {
        if (isSave)
            return;

        if (!isLegal()) {
            return;
        }
        // Set only after validation, so a failed check can't leave the flag stuck; the callback
        // clears it first for every response, including one that fails to parse.
        isSave = true;
        String idCard = etIDCardIP.getText().toString().trim();
        String memberName = etNameIP.getText().toString().trim();
        String sex = tvSexIP.getText().toString().trim();
        String memberDob = tvBirthdayEP.getText().toString().trim();
        //访问接口
        AsyncHttpClientUtils httpUtils = new AsyncHttpClientUtils(this, true);
        // The member id comes from the bean when editing and is empty when creating.
        SaveTreatMember message = new SaveTreatMember(SharedPreferenceUtil.getString("PORTAL_ID", ""), idCard, memberName,
                sex, etPhoneIP.getText().toString().trim(), "1", mBean != null ? mBean.getMemberId() : "", memberDob);
        httpUtils.httpPost("/ehealth.portalapi/api/User/SaveTreatMember", message);
        httpUtils.setOnResultListener((success, result, pagingResult) -> {
            isSave = false;
            if (success) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String result1 = jsonObject.optString("result");
                    // Success needs both result and code to be "0"; if either differs, the
                    // server's reason text is shown and the screen stays open.
                    if ("0".equals(result1)) {
                        String code = jsonObject.optString("code");
                        if ("0".equals(code)) {
                            setResult(RESULT_OK, null);
                            EventBus.getDefault().post(new RefreshPatientListEvent());
                            finish();
                        } else {
                            showShortToast("保存就诊人信息失败，" + jsonObject.optString("reason"));
                        }
                    } else {
                        showShortToast("保存就诊人信息失败，" + jsonObject.optString("reason"));
                    }
                } catch (JSONException e) {
                    // A response that isn't JSON is only logged: no message appears and the
                    // activity stays open.
                    e.printStackTrace();
                }
            } else {
                showShortToast("保存就诊人信息失败");
            }
        });
    }

    private boolean isFromReservation() {
        // Personal-center launches are grouped with reservations, so they get the strict ID-number
        // check.
        return mType == CREATE_RESERVATION_PATIENT || mType == EDIT_RESERVATION_PATIENT || mType == FROM_PERSONAL_CENTER;
    }

    private boolean isFromInquiry() {
        return mType == CREATE_INQUIRY_PATIENT || mType == EDIT_INQUIRY_PATIENT;
    }

    private boolean isLegal() {
        String idCard = etIDCardIP.getText().toString().trim();
        String memberName = etNameIP.getText().toString().trim();
        String mobile = etPhoneIP.getText().toString().trim();
        String sex = tvSexIP.getText().toString().trim();
        String memberDob = tvBirthdayEP.getText().toString().trim();
        //预约里面来的必须要输入合法身份证
        if (isFromReservation()) {
            // The reservation path needs an ID number that IDCardUtils.IDCardValidate accepts.
            if (!new IDCardUtils().IDCardValidate(idCard)) {
                showShortToast("请输入正确的身份证号");
                return false;
            }
        } else {//问诊里面来的只校验非空和长度
            if (TextUtils.isEmpty(idCard)) {
                showShortToast("请输入身份证号");
                return false;
            }
            // The inquiry path checks only length, so any 18 characters pass.
            if (idCard.length() != 18) {
                showShortToast("身份证号格式错误");
                return false;
            }
        }

        if (TextUtils.isEmpty(memberName)) {
            showShortToast("请填写姓名");
            return false;
        }
        // "请选择" is the placeholder label, so it counts as no sex chosen.
        if (TextUtils.isEmpty(sex) || "请选择".equals(sex)) {
            showShortToast("请选择性别");
            return false;
        }
        // isLegalData rejects dates that don't parse as yyyy-MM-dd and dates after today.
        if (TextUtils.isEmpty(memberDob) || !isLegalData(memberDob)) {
            showShortToast("请选择出生年月");
            return false;
        }
        // The mobile number is optional and its format is checked only when one is entered.
        if (!TextUtils.isEmpty(mobile)) {
            if (!StringUtils.checkPhoneNum(mobile)) {
                showShortToast(getResources().getString(R.string.toast_phone_num_error));
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The camera permission asked for by the scanner goes back to the manager; all other
        // requests take the default handling.
        if (ScanIdCardManager.REQUEST_CODE_CHECK_CAMERA_PERMISSION == requestCode) {
            mScanIdCardManager.registerOnRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PERSONAL_GENDER) {
            if (data != null) {
                // The "item" extra returned by SingleChoiceActivity is shown as the sex text.
                String sex = data.getStringExtra("item");
                tvSexIP.setText(sex);
                tvSexIP.setTextColor(getResources().getColor(R.color.color66));
            }
        }

        // Runs for every activity result, after the gender branch, so the scan manager also
        // receives the gender chooser's result.
        mScanIdCardManager.registerOnActivityResult(requestCode, resultCode, data, new ScanResultCallback() {
            @Override
            public void call(ScanIdCardBean scanIdCardBean) {
                if (scanIdCardBean != null) {
                    String idCord = scanIdCardBean.getIdCard();
                    String birthday = scanIdCardBean.getBirthday();
                    String sex = scanIdCardBean.getSex();
                    String name = scanIdCardBean.getName();

                    //身份证合法
                    if (!TextUtils.isEmpty(idCord) && new IDCardUtils().IDCardValidate(idCord)) {
                        etIDCardIP.setText(idCord);

                        if (!TextUtils.isEmpty(name)) {
                            etNameIP.setText(name);
                        }
                        if (!TextUtils.isEmpty(sex)) {
                            tvSexIP.setText(sex);
                            tvSexIP.setTextColor(getResources().getColor(R.color.color66));
                        }
                        if (!TextUtils.isEmpty(birthday)) {
                            // Turns the Chinese date form into dashes: 年 and 月 become "-", and
                            // whitespace and 日 are removed, so "YYYY年M月D日" becomes "YYYY-M-D"; the
                            // result is shown only if isLegalData accepts it.
                            birthday = birthday.replaceAll("[年月]", "-").replaceAll("[\\s日]", "");
                        }

                        if (!TextUtils.isEmpty(birthday) && isLegalData(birthday)) {
                            tvBirthdayEP.setText(birthday);
                            tvBirthdayEP.setTextColor(getResources().getColor(R.color.color66));
                        }
                    }
                } else {
                    showShortToast("身份证扫描失败");
                }
            }
        });

    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_scan_idcard) {
            mScanIdCardManager.startScanIdCard();
        } else if (id == R.id.layoutSexIP) {
            // The current sex text is passed as the preselected choice; the result comes back to
            // onActivityResult under REQUEST_CODE_PERSONAL_GENDER.
            SingleChoiceActivity.startAction(this, "性别", new String[]{"男", "女"}, new String[]{"0", "1"}, tvSexIP.getText().toString(), REQUEST_CODE_PERSONAL_GENDER);
        } else if (id == R.id.layoutBirthdayIP) {
            // Hides the keyboard so it doesn't cover the date dialog.
            hideInputSoft();
            String date = tvBirthdayEP.getText().toString().trim();
            // The placeholder can't be parsed as a date, so the picker starts from a fixed default
            // instead.
            if ("请选择".equals(date)) {
                date = "1990-01-01";
            }
            new DatePicker3dDialog(this, date) {
                @Override
                public void onConfirm(String dateTime) {
                    // A future or unparseable pick leaves the old birthday text in place and shows
                    // a message.
                    if (isLegalData(dateTime)) {
                        tvBirthdayEP.setTextColor(getResources().getColor(R.color.color66));
                        tvBirthdayEP.setText(dateTime);
                    } else {
                        showShortToast("请选择正确的出生日期");
                    }
                }
            };
        }
    }

    /**
     * 判断出生日期是否有效
     */
    private boolean isLegalData(String date) {
        String format = "yyyy-MM-dd";
        // SimpleDateFormat is lenient by default, so out-of-range parts roll over rather than
        // fail.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        try {
            long birthTime = simpleDateFormat.parse(date).getTime();
            // Today is formatted and parsed again to drop its time of day, so a birth date of
            // today passes and tomorrow fails.
            long now = simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime();
            return now >= birthTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so unparseable text is treated as invalid.
        return false;
    }

    private void hideInputSoft() {
        try {
            // Only runs when a view has focus, since the window token comes from that view.
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
