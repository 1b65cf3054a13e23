/*
 * Collects and saves the patient's identity details before a reservation. initView hides the form
 * and requests the account's member list; the reply fills mBeanList with at most one PatientBean.
 * showLayout then prefills ID, name, sex and phone, either from that bean or from preferences,
 * locking each filled field before revealing the form. Save checks the isSave flag, validates the
 * input in submit and posts the account info; on success it stores name, ID and gender in
 * preferences. It then chains into savePatient, which posts the treatment-member record, posts a
 * CompleteReserveInfoEvent and finishes.
 */
package com.jalnerex.ehealth.user.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.commonActivity.SingleChoiceActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.AddUserInfoMessage;
import com.jalnerex.ehealth.user.apiBean.GetTreatMemberList;
import com.jalnerex.ehealth.user.apiBean.SaveTreatMember;
import com.jalnerex.ehealth.user.bean.PatientBean;
import com.jalnerex.ehealth.user.events.CompleteReserveInfoEvent;
import com.jalnerex.ehealth.user.utils.IDCardUtils;
import com.sytalor.common.helper.CommIDCardValidate;
import com.sytalor.common.widget.CommExcludeEmojiEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteReserveInfoActivity extends BaseActivity {


    /**
     * View references bound in initViewIds. tvBrithday is bound to the tvBirthdayEP view: its row
     * is hidden in initView, but its text is still sent by savePatient.
     */
    EditText etIDCardIP;
    ImageButton btnScanIdcard;
    CommExcludeEmojiEditText etNameIP;
    TextView tvSexIP;
    LinearLayout layoutSexIP;
    LinearLayout layoutBirthdayIP;
    TextView tvBrithday;
    EditText etPhoneIP;
    LinearLayout llRoot;
    View divider;

    /**
     * Request code passed to SingleChoiceActivity and matched in onActivityResult to accept the
     * chosen sex.
     */
    private static final int REQUEST_CODE_PERSONAL_GENDER = 0x01;
    /**
     * Holds the self record parsed from the member-list reply. It is cleared in initView and
     * filled only when selfInfo has exactly one element, so showLayout reads at most index 0.
     */
    private List<PatientBean> mBeanList = new ArrayList<>();
    /**
     * Blocks repeated Save taps while the submit and savePatient requests are running. Each
     * failure path resets it so the user can tap again.
     */
    private boolean isSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inquiry_patient);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etIDCardIP = (EditText) findViewById(R.id.etIDCardIP);
        btnScanIdcard = (ImageButton) findViewById(R.id.btn_scan_idcard);
        etNameIP = (CommExcludeEmojiEditText) findViewById(R.id.etNameIP);
        tvSexIP = (TextView) findViewById(R.id.tvSexIP);
        layoutSexIP = (LinearLayout) findViewById(R.id.layoutSexIP);
        layoutBirthdayIP = (LinearLayout) findViewById(R.id.layoutBirthdayIP);
        etPhoneIP = (EditText) findViewById(R.id.etPhoneIP);
        tvBrithday = (TextView) findViewById(R.id.tvBirthdayEP);
        llRoot = (LinearLayout) findViewById(R.id.llRoot);
        divider = findViewById(R.id.vDividerBirthday);
    }

    /**
     * Posts the stored PORTAL_ID to fetch the member list. On result "0" it parses selfInfo and
     * calls showLayout even if no record was found, so the form still appears with preference
     * values. A non-"0" result shows the server's reason, and network or parse failures show a
     * toast; in both cases showLayout is never reached and llRoot stays hidden.
     */
    private void getPatientList() {
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);
        client.httpPost("/ehealth.portalapi/api/User/GetTreatMemberList", new GetTreatMemberList(SharedPreferenceUtil.getString("PORTAL_ID", "")));
        client.setOnResultListener((statusUp, jsonResult, statusServer) -> {

            if (statusUp) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String result = jsonObject.optString("result");
                    if ("0".equals(result)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("selfInfo");
                        if (jsonArray != null) {
                            // A selfInfo array with zero entries or several entries is ignored,
                            // leaving mBeanList empty and sending showLayout to its preference
                            // fallback.
                            if (jsonArray.length() == 1) {
                                fillBeanList(jsonArray.optJSONObject(0));
                            }
                        }
                        showLayout();
                    } else {

                        showShortToast(jsonObject.optString("reason"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("获取就诊人列表信息失败，请检查网络后重试！");

                }

            } else {

                showShortToast("获取就诊人列表信息失败，请检查网络后重试！");
            }

        });
    }

    /**
     * Builds one PatientBean from a selfInfo object and appends it. The phone falls back to Mobile
     * when ContractPhone is empty or the literal text "null". optString returns "" for absent
     * keys, so missing fields become empty strings rather than null.
     */
    private void fillBeanList(JSONObject optJSONObject) {
        PatientBean patientBean = null;
        patientBean = new PatientBean(optJSONObject.optString("MemberId"),
                optJSONObject.optString("MemberName"),
                optJSONObject.optString("Sex"),
                optJSONObject.optString("IdCard"),
                TextUtils.isEmpty(optJSONObject.optString("ContractPhone")) || "null".equals(optJSONObject.optString("ContractPhone")) ? optJSONObject.optString("Mobile") : optJSONObject.optString("ContractPhone"),
                true);
        patientBean.setMemberAge(optJSONObject.optString("MemberAge"));
        patientBean.setMemberDob(optJSONObject.optString("MemberDob"));
        patientBean.setAgeText(optJSONObject.optString("AgeText"));
        mBeanList.add(patientBean);
    }

    /**
     * Keeps the form hidden until data arrives and hides the birthday row and its divider. The
     * list is cleared before the request so a repeated initView doesn't add a second bean.
     */
    @Override
    protected void initView() {
        super.initView();
        llRoot.setVisibility(View.GONE);
        setTitle("就诊人信息");
        layoutBirthdayIP.setVisibility(View.GONE);

        divider.setVisibility(View.GONE);
        mBeanList.clear();
        getPatientList();
    }

    /**
     * Prefills from the fetched bean if one exists, otherwise from the SFZH, NAME, GENDER and
     * MOBILE preferences. Each field that gets a non-empty value is disabled so the user can edit
     * only the blanks, while the name field stays editable. In the bean branch a non-empty bean ID
     * causes the ID field to be filled from the SFZH preference.
     */
    private void showLayout() {
        if (mBeanList.size() > 0) {
            PatientBean bean = mBeanList.get(0);
            if (!TextUtils.isEmpty(bean.getIdCard())) {
                etIDCardIP.setText(SharedPreferenceUtil.getString("SFZH"));
                etIDCardIP.setEnabled(false);
            }
            etNameIP.setText(bean.getMemberName());
            if (!TextUtils.isEmpty(bean.getSex())) {
                tvSexIP.setText(bean.getSex());
                layoutSexIP.setEnabled(false);
            }
            if (!TextUtils.isEmpty(bean.getMobile())) {
                etPhoneIP.setText(bean.getMobile());
                etPhoneIP.setEnabled(false);
            }

        } else {
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getString("SFZH"))) {
                etIDCardIP.setText(SharedPreferenceUtil.getString("SFZH"));
                etIDCardIP.setEnabled(false);
            }
            etNameIP.setText(SharedPreferenceUtil.getString("NAME"));
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getString("GENDER"))) {
                tvSexIP.setText(SharedPreferenceUtil.getString("GENDER"));
                layoutSexIP.setEnabled(false);
            }
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getString("MOBILE"))) {
                etPhoneIP.setText(SharedPreferenceUtil.getString("MOBILE"));
                etPhoneIP.setEnabled(false);
            }
        }
        // The scan button is hidden and the form is revealed only here, after prefilling, so the
        // user never sees half-filled fields.
        btnScanIdcard.setVisibility(View.GONE);
        llRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only on a RESULT_OK reply to the sex picker that carries data. The "item" extra
     * replaces the sex text and switches it to the filled-in color.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PERSONAL_GENDER && data != null) {
                tvSexIP.setText(data.getStringExtra("item"));
                tvSexIP.setTextColor(getResources().getColor(R.color.color66));
            }

        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Save normalizes the sex text: only "男" or "女" pass through, and any placeholder text
        // becomes "", which submit then rejects.
        showBtnRightOne("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSave) {
                    return;
                }
                // Set before submit runs; submit and the request callbacks reset it on every
                // failure.
                isSave = true;
                String sex = tvSexIP.getText().toString();
                String gender;
                if ("男".equals(sex) || "女".equals(sex)) {
                    gender = sex;
                } else {
                    gender = "";
                }
                submit(etIDCardIP.getText().toString().trim(), etNameIP.getText().toString().trim(), gender);

            }
        });

        // Opens the single-choice picker with labels 男/女 and values 0/1, preselecting the current
        // text. The choice comes back through onActivityResult.
        layoutSexIP.setOnClickListener(v -> SingleChoiceActivity.startAction(CompleteReserveInfoActivity.this, "性别", new String[]{"男", "女"}, new String[]{"0", "1"}, tvSexIP.getText().toString(), REQUEST_CODE_PERSONAL_GENDER));

        setIdEditTextListener();
    }

    /**
     * Validates in order (ID card, name, gender, then the phone field read directly), shows the
     * first failure and clears isSave. Only when all checks pass does it post AddUserInfoMessage.
     * A reply with result "0" and code "0" stores NAME, SFZH and GENDER and hands off to
     * savePatient, which then takes over clearing isSave.
     */
    private void submit(String id, String name, String gender) {
        String userId = SharedPreferenceUtil.getString("PORTAL_ID", "");


        CommIDCardValidate commIDCardValidate = new CommIDCardValidate();
        if (!commIDCardValidate.isValidatedAllIdcard(id)) {
            showShortToast("请输入合法的身份证号");
            isSave = false;
        } else if (TextUtils.isEmpty(name)) {
            showShortToast("请输入姓名");
            isSave = false;
        } else if (TextUtils.isEmpty(gender)) {
            showShortToast("请选择性别");
            isSave = false;
        } else if (!Pattern.matches("1[\\d]{10}", etPhoneIP.getText().toString().trim())) {
            showShortToast("请输入11位手机号码");
            isSave = false;
        } else {
            AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);
            client.httpPost(AddUserInfoMessage.ADDRESS, new AddUserInfoMessage(userId, id, name, gender));
            client.setOnResultListener((statusUp, jsonResult, statusServer) -> {
                if (statusUp) {
                    AddUserInfoMessage.AddInfoResponse addInfoResponse = CoreGsonUtil.json2bean(jsonResult,
                            AddUserInfoMessage.AddInfoResponse.class);
                    if ("0".equals(addInfoResponse.getResult())) {
                        // Code -1 means the ID is already bound and -2 means an empty user id; any
                        // code other than 0 gets a generic retry toast.
                        if ("-1".equals(addInfoResponse.getCode())) {
                            isSave = false;
                            showShortToast("身份证号码已被绑定");
                        } else if ("-2".equals(addInfoResponse.getCode())) {
                            isSave = false;
                            showShortToast("用户id为空");
                        } else if ("0".equals(addInfoResponse.getCode())) {
                            SharedPreferenceUtil.putString("NAME", name);
                            SharedPreferenceUtil.putString("SFZH", id);
                            SharedPreferenceUtil.putString("GENDER", gender);
                            savePatient();
                        } else {
                            isSave = false;
                            showShortToast("操作失败，请重试");
                        }
                    } else {
                        isSave = false;
                        showShortToast("通信异常");
                    }

                } else {
                    // A failed request clears isSave without a toast.
                    isSave = false;
                }

            });
        }

    }

    /**
     * Each edit whose trimmed length is 15 or 18 is checked by IDCardUtils. When the ID is valid,
     * the sex text and the getIdcardAge value fill the two rows, both rows are disabled, and a
     * toast announces the update. Other lengths or invalid numbers change nothing, and values
     * derived earlier are not cleared.
     */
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
                String idcardNumber = s.toString().trim();
                if ((idcardNumber.length() == 18) || (idcardNumber.length() == 15)) {
                    IDCardUtils idCardUtils = new IDCardUtils();
                    boolean idCardValidate = idCardUtils.IDCardValidate(idcardNumber);
                    if (idCardValidate) {

                        tvSexIP.setText(idCardUtils.getIdcardSex(idcardNumber));
                        tvBrithday.setText(idCardUtils.getIdcardAge(idcardNumber));
                        tvSexIP.setTextColor(getResources().getColor(R.color.color66));
                        tvBrithday.setTextColor(getResources().getColor(R.color.color66));
                        findViewById(R.id.layoutSexIP).setEnabled(false);
                        findViewById(R.id.layoutBirthdayIP).setEnabled(false);

                        showShortToast("已经根据身份证号码自动为您更新性别");


                    }
                }
            }
        });
    }

    /**
     * Posts the treatment-member record built from the current field values, the fixed "1" and ""
     * arguments and the hidden birthday text. isSave is cleared on every reply.
     */
    private void savePatient() {
        String idCard = etIDCardIP.getText().toString().trim();
        String patientName = etNameIP.getText().toString().trim();
        String sex = tvSexIP.getText().toString().trim();
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);

        client.httpPost("/ehealth.portalapi/api/User/SaveTreatMember", new SaveTreatMember(SharedPreferenceUtil.getString(
                "PORTAL_ID", ""), idCard, patientName, sex, etPhoneIP.getText().toString().trim(), "1", "", tvBrithday.getText().toString()));
        client.setOnResultListener((statusUp, jsonResult, statusServer) -> {
            isSave = false;
            if (statusUp) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String result = jsonObject.optString("result");
                    // Only result "0" together with code "0" counts as success. Success sets
                    // RESULT_OK, notifies EventBus subscribers with CompleteReserveInfoEvent and
                    // closes the screen.
                    if ("0".equals(result)) {
                        String code = jsonObject.optString("code");
                        if ("0".equals(code)) {
                            showShortToast("保存就诊人信息成功！");
                            setResult(RESULT_OK, null);
                            EventBus.getDefault().post(new CompleteReserveInfoEvent());
                            finish();
                        } else {
                            showShortToast("保存就诊人信息失败，" + jsonObject.optString("reason"));
                            isSave = false;
                        }

                    } else {

                        showShortToast("保存就诊人信息失败，" + jsonObject.optString("reason"));
                        isSave = false;
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, so the user sees no toast; isSave was
                    // already cleared above.
                    e.printStackTrace();
                }
            } else {
                isSave = false;
                showShortToast("保存就诊人信息失败！");
            }

        });
    }

}
