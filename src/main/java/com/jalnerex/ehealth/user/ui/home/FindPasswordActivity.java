/*
 * Resets a password in two steps. First the user enters a phone number and asks for a verification
 * code, which starts a 60-second countdown on the code button. Then the phone, code and new
 * password are submitted, and on success the activity closes. mHandler, created in initView,
 * drives the countdown by reposting timeRunable every second. timeFlag holds the seconds left, and
 * onDestroy drops any pending tick.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.commonlib.utils.ViewCompatibleUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.FindPassWordGetRandomCodeMessage;
import com.jalnerex.ehealth.user.apiBean.FindPasswordMessage;

/**
 * 找回密码
 */

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    EditText edtPhoneNumber;
    TextView tvGetRandomCode;
    EditText edtRandomCode;
    EditText edtPassword;
    TextView tvRegister;

    /**
     * Created in initView; it must exist before checkInput posts the countdown.
     */
    private Handler mHandler;
    /**
     * Seconds left on the code button; set back to 60 when a countdown ends or restarts.
     */
    private int timeFlag = 60;
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // The value drops before it is shown, so the first tick, one second after the request,
            // shows 59. The label counts down to 1, and the tick that reaches 0 re-enables the
            // button and resets the count to 60.
            timeFlag--;
            if (timeFlag > 0) {
                tvGetRandomCode.setText(timeFlag + "秒后重获");
                // Disabled again on every tick because afterTextChanged makes the button clickable
                // whenever the phone text changes.
                tvGetRandomCode.setClickable(false);
                // Reposts itself for the next second; only the 0 branch stops the chain.
                mHandler.postDelayed(this, 1000);
            } else {
                tvGetRandomCode.setText("重新获取");
                tvGetRandomCode.setClickable(true);
                timeFlag = 60;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_find_password);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();

        edtPhoneNumber = findViewById(R.id.et_phone_number);
        tvGetRandomCode = findViewById(R.id.tv_get_code);
        edtRandomCode = findViewById(R.id.et_verification_code);
        edtPassword = findViewById(R.id.et_new_password);
        tvRegister = findViewById(R.id.tv_submit);
    }

    @Override
    protected void initView() {
        setTitle("找回密码");
        mHandler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes any pending countdown tick so it cannot touch views after the activity is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initListener() {
        tvGetRandomCode.setOnClickListener(this);
        // The code button stays unclickable until the phone field text changes.
        tvGetRandomCode.setClickable(false);
        tvGetRandomCode.setTextColor(getResources().getColor(R.color.tvColorMain));
        ViewCompatibleUtils.setBG(tvGetRandomCode, this, R.drawable.selector_rect_main);
        tvRegister.setOnClickListener(this);
        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty phone field enables the button with the main style. An empty field
                // disables it with the grey style. This does not check the number's format;
                // checkInput does that on click.
                if (edtPhoneNumber.getText().toString().length() > 0) {
                    tvGetRandomCode.setClickable(true);
                    tvGetRandomCode.setTextColor(getResources().getColor(R.color.tvColorMain));
                    ViewCompatibleUtils.setBG(tvGetRandomCode, getApplicationContext(), R.drawable.selector_rect_main);
                } else {
                    tvGetRandomCode.setClickable(false);
                    tvGetRandomCode.setTextColor(getResources().getColor(R.color.color69));
                    ViewCompatibleUtils.setBG(tvGetRandomCode, getApplicationContext(), R.drawable.shape_rect_color_69_solid_6e);
                }
            }
        });
    }


    /**
     * 获取验证码
     */
    private void getRandomCode() {

        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, false);
        // Sends the untrimmed phone text; the listener is attached after this call.
        clientUtils.httpPost("/ehr.appservice/account.aspx?command=getRandomCode", new FindPassWordGetRandomCodeMessage(edtPhoneNumber.getText().toString(), "2"));
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean suc, String json, AsyncHttpClientUtils.PagingResult result) {
                if (suc) {
                    FindPassWordGetRandomCodeMessage.GetRandomCodeResponse response = CoreGsonUtil.json2bean(json, FindPassWordGetRandomCodeMessage.GetRandomCodeResponse.class);
                    // Result "0" with code "1" means the code was sent, and code "3" means the
                    // phone is not registered. Result "005" is a communication error. Any other
                    // result or code, or a failed request, shows nothing.
                    if ("0".equals(response.getResult())) {
                        if ("1".equals(response.getCode())) {
                            showShortToast("获取成功，请注意查收");
                        } else if ("3".equals(response.getCode())) {
                            showShortToast("获取失败，手机号未注册");
                        }
                    } else if ("005".equals(response.getResult())) {
                        showShortToast("获取失败，通信异常");
                    }
                }
            }
        });
    }

    /**
     * 检查输入手机号合法性
     */
    private void checkInput() {
        // Checks run in order, empty first and then format via StringUtils.checkPhoneNum, and the
        // first failure shows its toast and stops.
        if (TextUtils.isEmpty(edtPhoneNumber.getText().toString())) {
            showShortToast("请先输入手机号码");
        } else {
            if (!StringUtils.checkPhoneNum(edtPhoneNumber.getText().toString())) {
                showShortToast(getResources().getString(R.string.toast_phone_num_error));
            } else {
                // The countdown starts as soon as the request is sent, not on a server reply, so
                // it also runs when the request fails. A request for an edited number restarts the
                // one running countdown instead of starting a second one.
                mHandler.removeCallbacks(timeRunable);
                timeFlag = 60;
                tvGetRandomCode.setClickable(false);
                mHandler.postDelayed(timeRunable, 1000);
                // Called after the countdown is posted, so the button is locked even if the
                // request fails.
                getRandomCode();
            }
        }
    }

    /**
     * 确定找回密码
     */
    private void doFindPassword() {
        // Validation order is phone empty, phone format, code empty, trimmed password empty, then
        // trimmed password shorter than 6. For example, "  abc12 " trims to "abc12", length 5, and
        // is rejected.
        if (TextUtils.isEmpty(edtPhoneNumber.getText().toString())) {
            showShortToast("请先输入手机号码");
        } else {
            if (!StringUtils.checkPhoneNum(edtPhoneNumber.getText().toString())) {
                showShortToast(getResources().getString(R.string.toast_phone_num_error));
            } else {
                if (TextUtils.isEmpty(edtRandomCode.getText().toString())) {
                    showShortToast("请先输入验证码");
                } else {
                    if (TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
                        showShortToast("请先输入密码");
                    } else {
                        if (edtPassword.getText().toString().trim().length() < 6) {
                            showShortToast("密码长度不能小于6位");
                        } else {
                            findPassword();
                        }
                    }

                }
            }
        }
    }

    /**
     * 用户请求找回密码网络请求
     */
    private void findPassword() {

        final AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, false);
        // All three values are trimmed before sending, including the phone and the code.
        String password = edtPassword.getText().toString().trim();
        String phoneNumber = edtPhoneNumber.getText().toString().trim();
        String veriCode = edtRandomCode.getText().toString().trim();
        clientUtils.httpPost("/ehealth.portalapi/api/PersonInfo/UpdatePassword", new FindPasswordMessage(phoneNumber, veriCode, password));
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean suc, String json, AsyncHttpClientUtils.PagingResult result) {
                if (suc) {
                    // A reply that cannot be parsed is caught and only printed, with no toast.
                    try {
                        FindPasswordMessage.ResetPasswordResponse response = CoreGsonUtil.json2bean(json, FindPasswordMessage.ResetPasswordResponse.class);
                        if (response.isCheckOk()) {
                            showShortToast("密码找回成功，请登录！");
                            // Closes this screen after the success toast.
                            finish();
                        } else {
                            String reason = response.getReason();
                            showShortToast(reason);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only a failed request reaches this message; a server rejection shows the
                    // server's reason instead.
                    showShortToast("找回密码失败，请重试！");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both views share this listener, and the view id picks the action.
        switch (view.getId()) {
            case R.id.tv_get_code:

                checkInput();
                break;
            case R.id.tv_submit:

                doFindPassword();
                break;

        }
    }

    @Override
    protected boolean isNeedCheckReadWritePermission() {
        return false;
    }
}
