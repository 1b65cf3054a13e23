/*
 * Changes the phone number bound to the current portal account in two steps: request a
 * verification code for the new number, then submit the number, the code and the old password. The
 * get-code button is made clickable only while the mobile field has text. getCode posts the
 * number, and an accepted reply is passed to the Handler as MESSGAE_GET_CODE, which either reports
 * failure or starts a chain of MESSAGE_COUNT_DOWN messages that disables and relabels the button
 * once per second. The title-bar button validates all three fields and calls updateMobileNum, with
 * isSubmit blocking repeat submissions until the reply arrives. A successful change stores the new
 * number and logs the user out to the login page.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.commonlib.utils.ViewCompatibleUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.FindPassWordGetRandomCodeMessage;
import com.jalnerex.ehealth.user.apiBean.UpdateMoblieNum;
import com.jalnerex.ehealth.user.utils.LoginUtil;

/**
 * 更改绑定的手机号码——输入发送验证码到新手机——输入验证码和原密码
 */
public class ChangeBindPhoneActivity extends BaseActivity {

    EditText etMobile;
    EditText etCode;
    EditText etOldPassword;
    TextView btnGetCode;

    /**
     * Message codes for the handler: one for the code reply, one for each countdown tick.
     */
    private final int MESSGAE_GET_CODE = 1000;
    private final int MESSAGE_COUNT_DOWN = 1001;
    /**
     * getCode writes this before posting MESSGAE_GET_CODE, and the handler reads it when that
     * message is processed.
     */
    private boolean isGetRandomCodeOk = false;

    private String PortalId;
    /**
     * mobile, identifyCode and oldPassword are captured from the fields at tap time.
     * updateMobileNum reads them later, so edits made while the request is pending are not sent.
     */
    private String mobile;
    private String identifyCode;
    private String oldPassword;

    /**
     * Set just before updateMobileNum and cleared in its callback; taps made in between return
     * immediately.
     */
    private boolean isSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_binding_phone);
    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages stops countdown ticks from touching views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initViewIds() {
        super.initViewIds();

        btnGetCode = findViewById(R.id.tv_get_code);
        etMobile = findViewById(R.id.et_moblie);
        etCode = findViewById(R.id.et_code);
        etOldPassword = findViewById(R.id.et_old_password);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void initView() {
        setTitle("修改手机号码");
        PortalId = SharedPreferenceUtil.getString("PORTAL_ID", "");

        // btnRightOne is the title-bar button inherited from BaseActivity; here it becomes the
        // submit action.
        btnRightOne.setText("修改");
        btnRightOne.setVisibility(View.VISIBLE);
        btnRightOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSubmit) {
                    return;
                }

                mobile = etMobile.getText().toString().trim();
                identifyCode = etCode.getText().toString().trim();
                oldPassword = etOldPassword.getText().toString().trim();

                // Fields are checked in the order mobile, code, old password, and only the first
                // empty one is reported. Unlike the get-code path, this path does not check the
                // phone number format.
                if (TextUtils.isEmpty(mobile)) {
                    showShortToast("请输入新的手机号码！");
                } else if (TextUtils.isEmpty(identifyCode)) {
                    showShortToast("请输入验证码！");
                } else if (TextUtils.isEmpty(oldPassword)) {
                    showShortToast("请输入原密码！");
                } else {
                    isSubmit = true;
                    updateMobileNum();
                }
            }
        });

        //设置点击事件
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = etMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showShortToast("请输入手机号码");
                    return;
                }
                // Non-empty input that fails StringUtils.checkPhoneNum is rejected before any
                // request is sent.
                if (!StringUtils.checkPhoneNum(mobile)) {
                    showShortToast(getResources().getString(R.string.toast_phone_num_error));
                    return;
                }

                getCode(mobile);
            }
        });
        // The button starts unclickable with the greyed style, matching the empty mobile field.
        btnGetCode.setClickable(false);
        btnGetCode.setTextColor(getResources().getColor(R.color.color69));
        ViewCompatibleUtils.setBG(btnGetCode, this, R.drawable.shape_circle_btn_blue_stroke_white_solid_unclick);

        //设置输入手机号码监听事件
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void afterTextChanged(Editable s) {
                // Only the clickable flag and the style change here. The countdown uses setEnabled
                // separately, so while it runs, clicks are ignored even if typing makes the button
                // clickable.
                if (etMobile.getText().toString().length() > 0) {
                    btnGetCode.setClickable(true);
                    btnGetCode.setTextColor(getResources().getColor(R.color.tvColorMain));
                    ViewCompatibleUtils.setBG(btnGetCode, ChangeBindPhoneActivity.this,
                            R.drawable.selector_circle_btn_blue_stroke_white_solid);
                } else {
                    btnGetCode.setClickable(false);
                    btnGetCode.setTextColor(getResources().getColor(R.color.color69));
                    ViewCompatibleUtils.setBG(btnGetCode, ChangeBindPhoneActivity.this,
                            R.drawable.shape_circle_btn_blue_stroke_white_solid_unclick);
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /*******************************
     * 访问服务器接口修改手机号
     ******************************/
    private void updateMobileNum() {
        // Uses the single-argument AsyncHttpClientUtils constructor, unlike the two-argument form
        // used elsewhere.
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(ChangeBindPhoneActivity.this);
        client.httpPost("/ehr.appservice/PersonInfo.aspx?command=updatePhoneNumber",
                new UpdateMoblieNum(PortalId, mobile, identifyCode, oldPassword));
        client.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String json, AsyncHttpClientUtils.PagingResult paging) {

                // When the request itself fails, no message is shown here, but isSubmit is still
                // reset below.
                if (success) {
                    UpdateMoblieNum.UpdateMoblieNumResponse response = CoreGsonUtil.json2bean(json,
                            UpdateMoblieNum.UpdateMoblieNumResponse.class);
                    if (response.isOk()) {
                        // Both isOk and isUpdateOk must be true to succeed; if either is false,
                        // the server's reason is shown.
                        if (response.isUpdateOk()) {
                            // The new number is stored before loginOutAndJumpLoginPage runs.
                            SharedPreferenceUtil.putString("MOBILE", mobile);
                            showShortToast("手机号更改成功，请重新登录");
                            LoginUtil.loginOutAndJumpLoginPage();
                        } else {
                            String reason = response.getReason();
                            showShortToast(reason);
                        }
                    } else {
                        String reason = response.getReason();
                        showShortToast(reason);
                    }
                }

                // Runs on every outcome, so the button accepts a new submission once any reply
                // arrives.
                isSubmit = false;
            }
        });
    }


    /*****************************
     * 处理发送验证码的计时
     *****************************/
    private int mTimeCount = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * for an activity is the main thread, so handleMessage may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSGAE_GET_CODE) {
                // An accepted request whose isGetRandomCodeOk is false gets a long toast, and no
                // countdown starts.
                if (!isGetRandomCodeOk) {
                    Toast.makeText(ChangeBindPhoneActivity.this,
                            "获取验证码失败，手机号码已被注册",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                showShortToast("验证码已发送");
                // Example: the first tick comes after 50 ms and shows 59; later ticks follow every
                // 1000 ms, so the count reaches 0 and the button resets about 59 seconds later.
                mTimeCount = 60;
                sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 50);

            } else if (msg.what == MESSAGE_COUNT_DOWN) {
                // Each tick decrements first and then decides, so a count of 1 becomes 0 and goes
                // to the reset branch without showing 0.
                mTimeCount--;
                if (mTimeCount > 0) {
                    btnGetCode.setText("重新发送(" + mTimeCount + ")");
                    btnGetCode.setTextColor(Color.parseColor("#c0c0c0"));
                    btnGetCode.setEnabled(false);
                    sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 1000);
                } else {
                    btnGetCode.setText("获取验证码");
                    // The restored style follows the current field contents, in the same way
                    // afterTextChanged does.
                    if (etMobile.getText().toString().length() > 0) {
                        btnGetCode.setTextColor(getResources().getColor(R.color.tvColorMain));
                        ViewCompatibleUtils.setBG(btnGetCode, ChangeBindPhoneActivity.this,
                                R.drawable.selector_circle_btn_blue_stroke_white_solid);
                    } else {
                        btnGetCode.setTextColor(getResources().getColor(R.color.color69));
                        ViewCompatibleUtils.setBG(btnGetCode, ChangeBindPhoneActivity.this,
                                R.drawable.shape_circle_btn_blue_stroke_white_solid_unclick);
                    }
                    // Re-enabling here ends the block that setEnabled(false) placed on each tick.
                    btnGetCode.setEnabled(true);
                }
            }
        }
    };


    /*******************************
     * 访问服务器接口获取随机验证码
     ******************************/
    private void getCode(String mobile) {
        // The request sends the mobile number and "1".
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(ChangeBindPhoneActivity.this);
        client.httpPost("/ehr.appservice/account.aspx?command=getRandomCode",
                new FindPassWordGetRandomCodeMessage(mobile, "1"));
        client.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String json, AsyncHttpClientUtils.PagingResult paging) {

                if (success) {
                    // Any exception while parsing or reading the response is printed and otherwise
                    // ignored, so the user sees no message in that case.
                    try {
                        FindPassWordGetRandomCodeMessage.GetRandomCodeResponse response = CoreGsonUtil.json2bean(json, FindPassWordGetRandomCodeMessage.GetRandomCodeResponse.class);
                        if (response.isOk()) {
                            // The flag is written before the message is sent, so the handler sees
                            // this reply's value.
                            isGetRandomCodeOk = response.isGetRandomCodeOk();
                            Message msg = handler.obtainMessage();
                            msg.what = MESSGAE_GET_CODE;
                            handler.sendMessage(msg);
                        } else {
                            String reason = response.getReason();
                            showShortToast(reason);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a failed request the reply text is only logged, and the user gets a fixed
                    // retry message.
                    Log.i("devuser", "获取验证码出错" + json);
                    // 异常
                    showShortToast("获取验证码出错，请重试！");
                }
            }
        });
    }

}
