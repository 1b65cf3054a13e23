/*
 * Lets the user fill in or complete their ID card number, real name, sex and phone number, and
 * saves them to the server. The screen can be opened from a reservation flow or a signing flow,
 * and the caller's choice is kept across recreation. initView prefills the fields from
 * SharedPreferenceUtil and locks any field that already has a value. The ID card watcher fills in
 * sex automatically. saveUserInfo checks the input, posts it, and on success writes the values
 * back to preferences, posts an UpdatePersonInfoEnent and finishes with RESULT_OK.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.SaveUserInfoMessage;
import com.jalnerex.ehealth.user.events.UpdatePersonInfoEnent;
import com.jalnerex.ehealth.user.utils.IDCardUtils;
import com.jalnerex.ehealth.user.utils.ViewUtils;

import de.greenrobot.event.EventBus;

public class CompleteUserInfoActivity extends BaseActivity {

    /**
     * Value of the "from" extra that gives the "完善信息" title; any other value, including FROM_SIGN,
     * gets the signing title and hint.
     */
    public static final int FROM_RESERVATION = 1;
    /**
     * 签约
     */
    public static final int FROM_SIGN = 2;

    /**
     * Starts this screen for a result under requestCode, passing the caller's origin as the "from"
     * extra; the caller's onActivityResult sees RESULT_OK only after a successful save.
     */
    public static void startCUIAty(Activity aty, @IntRange(from = FROM_RESERVATION, to = FROM_SIGN) int from, int requestCode) {
        Intent intent = new Intent(aty, CompleteUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        aty.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initListener() {
        etIDCardCUI.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sex is derived only when the text is 15 or 18 characters and passes
                // IDCardValidate; any other edit, including deleting a digit from a valid number,
                // clears the sex again.
                if ((s.length() == 18 || s.length() == 15) && new IDCardUtils().IDCardValidate(s.toString())) {
                    String sex = new IDCardUtils().getIdcardSex(s.toString());
                    tvSexCUI.setText(sex);
                    tvSexCUI.setTextColor(getResources().getColor(R.color.color66));
                    showShortToast("已自动为您匹配性别！");
                } else {
                    tvSexCUI.setText("");
                }
            }
        });

        layoutSexCUI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShortToast("输入正确的身份证号码自动为您匹配性别！");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // A fresh launch reads "from" from the intent extras, and a recreated activity reads it
        // from the saved state that onSaveInstanceState wrote. initData runs before setContentView
        // so mFrom is already set for the view setup that follows.
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }
        initData(bundle);
        setContentView(R.layout.activity_complete_user_info);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etIDCardCUI = (EditText) findViewById(R.id.etIDCardCUI);
        etNameCUI = (EditText) findViewById(R.id.etNameCUI);
        tvSexCUI = (TextView) findViewById(R.id.tvSexCUI);
        layoutSexCUI = (RelativeLayout) findViewById(R.id.layoutSexCUI);
        etPhoneNumberCUI = (EditText) findViewById(R.id.etPhoneNumberCUI);
        tvCUIHint = (TextView) findViewById(R.id.tvCUIHint);
    }

    /**
     * Either FROM_RESERVATION or FROM_SIGN; if the bundle has no "from" key, getInt yields 0,
     * which takes the signing branch in initView.
     */
    private int mFrom;

    private void initData(Bundle bundle) {
        mFrom = bundle.getInt("from");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("from", mFrom);
    }

    EditText etIDCardCUI;
    EditText etNameCUI;
    TextView tvSexCUI;
    RelativeLayout layoutSexCUI;
    EditText etPhoneNumberCUI;
    TextView tvCUIHint;

    @Override
    protected void initView() {
        // The title and hint depend on the caller: FROM_RESERVATION keeps the default hint, and
        // every other value shows the signing title and R.string.hintSignPage.
        if (mFrom == FROM_RESERVATION) {
            setTitle("完善信息");
        } else {
            setTitle("签约人信息");
            tvCUIHint.setText(R.string.hintSignPage);
        }
        showBtnRightOne("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserInfo();
            }
        });

        mIDCard = SharedPreferenceUtil.getString("SFZH", "");
        mName = SharedPreferenceUtil.getString("NAME", "");
        // The contact phone takes priority, and MOBILE is used only when ContactPhone is empty or
        // missing.
        mMobile = TextUtils.isEmpty(SharedPreferenceUtil.getString("ContactPhone", "")) ? SharedPreferenceUtil.getString("MOBILE", "") : SharedPreferenceUtil.getString("ContactPhone", "");
        mSex = SharedPreferenceUtil.getString("GENDER", "");
        etIDCardCUI.setText(mIDCard);
        etPhoneNumberCUI.setText(mMobile);
        etNameCUI.setText(mName);
        tvSexCUI.setText(mSex);
        if (mSex.length() > 0) {
            tvSexCUI.setTextColor(getResources().getColor(R.color.color66));
        }
        // Any field that was prefilled becomes non-focusable, so a stored ID number, phone or name
        // cannot be changed here. Sex is locked along with the ID number because the watcher
        // derives it from that number.
        etIDCardCUI.setFocusable(TextUtils.isEmpty(mIDCard));
        etPhoneNumberCUI.setFocusable(TextUtils.isEmpty(mMobile));
        etNameCUI.setFocusable(TextUtils.isEmpty(mName));
        tvSexCUI.setFocusable(TextUtils.isEmpty(mIDCard));
    }

    private String mIDCard;
    private String mName;
    private String mSex;
    private String mMobile;

    /**
     * Reads the current field texts rather than the prefilled m* values, so the values that were
     * typed in are the ones sent and stored.
     */
    private void saveUserInfo() {
        // The isRun flag rejects a second tap while a save is in flight. Every early return below
        // resets it, and so does the response callback; otherwise the button would stay blocked.
        if (!isRun) {
            isRun = true;
        } else {
            showShortToast("数据保存中，请勿重复提交！");
            return;
        }
        final String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        final String nickname = SharedPreferenceUtil.getString("NICKNAME", "");
        final String photo = SharedPreferenceUtil.getString("USER_AVATAR_URL", "");
        final String address = SharedPreferenceUtil.getString("LIVE_ADDRESS", "");
        AsyncHttpClientUtils huBingYuYueUtils = new AsyncHttpClientUtils(this, true);
        final String sex = ViewUtils.getViewText(tvSexCUI);
        final String idCard = ViewUtils.getViewText(etIDCardCUI);
        final String mobile = ViewUtils.getViewText(etPhoneNumberCUI);
        final String name = ViewUtils.getViewText(etNameCUI);
        // The ID number and name are required. Sex is also required, but since it is derived from
        // a valid ID number it can be empty only if the ID number did not yield one.
        if (!new IDCardUtils().IDCardValidate(idCard)) {
            showShortToast("请输入正确的身份证号！");
            isRun = false;
            return;
        }
        if (name.length() == 0) {
            showShortToast("请输入本人真实姓名！");
            isRun = false;
            return;
        }
        if (sex.length() == 0) {
            showShortToast("请选择性别！");
            isRun = false;
            return;
        }

        // The phone number is optional: an empty value skips the format check and is sent as an
        // empty string.
        if (mobile.length() > 0 && !StringUtils.checkPhoneNum(mobile)) {
            showShortToast(getResources().getString(R.string.toast_phone_num_error));
            isRun = false;
            return;
        }
        SaveUserInfoMessage saveUserInfoMessage;
        // The server receives sex as a code: "男" → "1", "女" → "2", and any other text → "". The
        // display text itself is what gets stored under GENDER on success.
        if (ViewUtils.getViewText(tvSexCUI).equals("男")) {
            saveUserInfoMessage = new SaveUserInfoMessage(portalId, name, "1", nickname, idCard, mobile, TextUtils.isEmpty(photo) ? "" : photo, address);
        } else if (ViewUtils.getViewText(tvSexCUI).equals("女")) {
            saveUserInfoMessage = new SaveUserInfoMessage(portalId, name, "2", nickname, idCard, mobile, TextUtils.isEmpty(photo) ? "" : photo, address);
        } else {
            saveUserInfoMessage = new SaveUserInfoMessage(portalId, name, "", nickname, idCard, mobile, TextUtils.isEmpty(photo) ? "" : photo, address);
        }
        huBingYuYueUtils.httpPost("/ehealth.portalapi/api/PersonInfo/UpdatePersonInfo", saveUserInfoMessage);
        huBingYuYueUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean loadOK, String json, AsyncHttpClientUtils.PagingResult result) {
                // The flag is cleared on every response. When loadOK is false, nothing else
                // happens and no message is shown.
                isRun = false;
                if (loadOK) {
                    BaseAspResp Resp = CoreGsonUtil.json2bean(json, BaseAspResp.class);
                    // On success the preferences are updated before the event is posted, so
                    // subscribers that re-read SharedPreferenceUtil see the new values. The phone
                    // number is stored under MOBILE only.
                    if (Resp.isOk()) {
                        SharedPreferenceUtil.putString("SFZH", idCard);
                        SharedPreferenceUtil.putString("NAME", name);
                        SharedPreferenceUtil.putString("GENDER", sex);
                        SharedPreferenceUtil.putString("MOBILE", mobile);
                        EventBus.getDefault().post(new UpdatePersonInfoEnent());
                        showShortToast("保存成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showShortToast(Resp.getReason());
                    }
                }
            }
        });
    }

    private boolean isRun = false;

}
