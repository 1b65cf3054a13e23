/*
 * Runs the phone registration screen: it validates the form, requests an SMS code and submits the
 * new account. Once the server accepts the account, it registers a SIP account, starts the AV
 * server and logs the user in. Getting a code starts a one-second Timer whose ticks go through
 * MyHandler to the main thread, which counts the button down from 60. The flags isGetCode and
 * isRegister block duplicate requests while a call is pending. Registration runs doSubmit, then
 * registerSipAccount, then doLogin, each started from the previous callback, and only a successful
 * login opens the success screen.
 */
package com.jalnerex.ehealth.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.AddNewUserMessage;
import com.jalnerex.ehealth.user.apiBean.GetCheckCodeMessage;
import com.jalnerex.ehealth.user.apiBean.RegisterSipAccountData;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.manager.AvOperationManager;
import com.jalnerex.ehealth.user.multiplePlatform.api.SipApi;
import com.jalnerex.ehealth.user.ui.personal.RegisterSuccessActivity;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.jalnerex.ehealth.user.widget.SetLeftDrawableClearEditText;
import com.google.zxing.client.android.CaptureActivity;
import com.sytalor.common.utils.CommActivityUtil;
import com.sytalor.common.utils.CommFormValidatorUtil;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 */

public class RegisterYXJActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in initViewIds, so they are null until the base class calls it.
     */
    SetLeftDrawableClearEditText etPhoneRegisterYxj;
    EditText etVerifiedCodeRegister;
    TextView tvGetRegisterVerifiedCode;
    SetLeftDrawableClearEditText etPwRegister;
    EditText etRecommendCodeRegister;
    ImageView ivReadAgreement;

    /**
     * Created together by startCountDown and released together by cancelTask.
     */
    private TimerTask mTask;
    private Timer mTimer;
    private MyHandler myHandler;
    /**
     * Set when a code request is sent and cleared in its callback, so taps while the request is in
     * flight are ignored.
     */
    private boolean isGetCode = false;//防止重复请求验证码
    /**
     * Seconds left on the resend button, decremented only in MyHandler on the main thread.
     */
    private int count = 60;
    private static final int CHANGE_CODE_CLOCK = 11;
    /**
     * Same value as CHANGE_CODE_CLOCK, but one is a Message.what and the other an activity request
     * code, so they never meet in one switch.
     */
    private static final int SCAN_USER_UNIQUE_CODE = 11;
    /**
     * Set just before doSubmit and cleared on every failure branch or when the login callback
     * returns, so it spans the whole network chain.
     */
    private boolean isRegister = false;

    /**
     * Resets count each time, so a new countdown always starts from 60 seconds.
     */
    private void startCountDown() {
        count = 60;
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                // This check runs on the timer thread; the UI change itself is posted to the
                // handler.
                if (count > 0) {
                    //去通知handler改变UI
                    sendMsg(CHANGE_CODE_CLOCK);
                }
            }
        };
        // Zero delay makes the first tick fire at once, so the button shows 59 straight away.
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * The null checks let this run twice, from the final tick and again from onDestroy.
     */
    private void cancelTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * Once onDestroy has cleared myHandler, ticks still pending are dropped here.
     */
    private void sendMsg(int what) {
        if (myHandler != null) {
            myHandler.sendEmptyMessage(what);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_yxj);
        // Created after setContentView, so the first tick always finds a handler.
        myHandler = new MyHandler(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etPhoneRegisterYxj = findViewById(R.id.et_phone_register_yxj);
        etVerifiedCodeRegister = findViewById(R.id.et_verified_code_register);
        tvGetRegisterVerifiedCode = findViewById(R.id.tv_get_register_verified_code);
        etPwRegister = findViewById(R.id.et_pw_register);
        etRecommendCodeRegister = findViewById(R.id.et_recommend_code_register);
        ivReadAgreement = findViewById(R.id.iv_read_agreement);
    }

    @Override
    protected void initView() {
        setTitle("注册");
        // The agreement starts checked; startRegister only shows the confirm dialog if the user
        // unticks it.
        ivReadAgreement.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is cleared before the timer is cancelled, so a tick that is already running
        // posts nothing.
        myHandler = null;
        cancelTask();
    }

    /**
     * Holds the activity weakly, so a queued tick cannot keep a destroyed screen in memory.
     */
    private static class MyHandler extends Handler {
        WeakReference<RegisterYXJActivity> mReference;

        MyHandler(RegisterYXJActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        /**
         * Skips work once the activity is gone or finishing, because the views may no longer be
         * usable.
         */
        private boolean onNext() {
            return mReference.get() != null && !mReference.get().isFinishing();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (onNext()) {
                RegisterYXJActivity activity = mReference.get();
                switch (msg.what) {
                    case CHANGE_CODE_CLOCK:
                        // Trace: the first tick takes count from 60 to 59 and shows "59秒后重试". The
                        // 60th tick takes it to 0 and falls to the reset branch.
                        activity.count--;
                        if (activity.count > 0) {
                            activity.tvGetRegisterVerifiedCode.setEnabled(false);
                            activity.tvGetRegisterVerifiedCode.setText(activity.count + "秒后重试");
                            activity.tvGetRegisterVerifiedCode.setTextColor(activity.getResources().getColor(android.R.color.white));
                            activity.tvGetRegisterVerifiedCode.setBackgroundResource(R.drawable.shape_rect_color_69_solid_6e);
                        } else {
                            activity.tvGetRegisterVerifiedCode.setEnabled(true);
                            activity.isGetCode = false;
                            // Stops the timer here because the TimerTask does not stop itself when
                            // count runs out.
                            activity.cancelTask();
                            activity.tvGetRegisterVerifiedCode.setText("获取验证码");
                            activity.tvGetRegisterVerifiedCode.setTextColor(activity.getResources().getColor(R.color.colorMain));
                            activity.tvGetRegisterVerifiedCode.setBackgroundResource(R.drawable.selector_rect_main);
                        }
                        break;
                }
            }

        }
    }

    /**
     * Checks the phone number before the busy flag, so an invalid number always gets a toast, even
     * while a request is pending.
     */
    private void getRandomCode() {
        String phone = etPhoneRegisterYxj.getText().toString();
        if (!CommFormValidatorUtil.checkPhoneNum(etPhoneRegisterYxj.getText().toString())) {
            showShortToast("请输入11位手机号码");
            return;
        }
        if (isGetCode) return;
        isGetCode = true;

        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);

        GetCheckCodeMessage message = new GetCheckCodeMessage(phone, "1");
        utils.setOnResultListener((isSuccess, result, errorMsg) -> {
            // Cleared before the response is read, so any failure, or a code the branches below
            // don't handle, lets the user tap again.
            isGetCode = false;
            if (isSuccess) {
                GetCheckCodeMessage.GetCheckResponse data =
                        CoreGsonUtil.json2bean(result, GetCheckCodeMessage.GetCheckResponse.class);
                // Only result "0" is handled; code "0" means the number is already registered and
                // code "1" means the SMS was sent. Other values show nothing.
                if ("0".equals(data.getResult())) {
                    if ("0".equals(data.getCode())) {
                        showShortToast("获取失败，该手机号码已注册");
                    } else if ("1".equals(data.getCode())) {
                        showShortToast("获取成功，请注意查收");
                        startCountDown();
                    }
                }
            } else {
                // On transport failure the result string itself is shown as the message.
                showShortToast(result);
            }
        });
        utils.httpPost(GetCheckCodeMessage.ADDRESS, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SCAN_USER_UNIQUE_CODE is the request code used when the scanner was started.
        if (resultCode == Activity.RESULT_OK && requestCode == SCAN_USER_UNIQUE_CODE) {
            // Only reached when the scanner returned RESULT_OK, and the scanned text is read from
            // the "result" extra.
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            if (isLegalRecommendCode(scanResult)) {
                etRecommendCodeRegister.setText(scanResult);
            } else {
                showShortToast("识别错误，非法的推荐人ID格式");
            }
        }
    }

    /**
     * Example: "123456" is accepted, while "12345a" or "1234567" is rejected and the field keeps
     * its old value.
     */
    private boolean isLegalRecommendCode(String scanResult) {
        if (TextUtils.isEmpty(scanResult)) {
            return false;
        }
        Pattern pat = Pattern.compile("\\d{6}");
        Matcher matcher = pat.matcher(scanResult);
        // matches() accepts only text that is exactly six digits.
        return matcher.matches();
    }

    /**
     * Shown only when the agreement is unticked; choosing "否" just closes the dialog and leaves
     * isRegister false.
     */
    private void showRegisterHint() {
        CustomerDialog customerDialog = new CustomerDialog(this, -1,
                "注册提示", "您是否已阅读并同意《南风医生软件服务协议》，点击\"是\"同意协议并注册", true, true) {
            @Override
            public void positiveBtnClickListener() {
                ivReadAgreement.setSelected(true);
                // Runs startRegister again, which checks the form anew and now passes the
                // agreement step.
                startRegister();
            }

            @Override
            public void navigationBtnClickListener() {
            }
        };
        customerDialog.setPositiveBtnTxt("是");
        customerDialog.setNavigationBtnTxt("否");
        customerDialog.showDialog();
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears for
     * each attempt.
     */
    private boolean isLegalData() {
        String phone = etPhoneRegisterYxj.getText().toString();
        String code = etVerifiedCodeRegister.getText().toString();
        // The password is trimmed, so "  abc123 " is checked as "abc123", which is six characters
        // and passes.
        String pw = etPwRegister.getText().toString().trim();
        if (!CommFormValidatorUtil.checkPhoneNum(phone)) {
            showShortToast("请输入11位手机号码");
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            showShortToast("请输入获取到的4位数字验证码");
            return false;
        }
        Pattern codePatter = Pattern.compile("\\d{4}");
        Matcher codeMatcher = codePatter.matcher(code);
        // matches() needs the whole input to be exactly four digits.
        if (!codeMatcher.matches()) {
            showShortToast("请输入获取到的4位数字验证码");
            return false;
        }
        if (TextUtils.isEmpty(pw)) {
            showShortToast("请输入6-12位密码(数字、符号和字母)");
            return false;
        }
        // Any characters count, including spaces in the middle; only the length of 6 to 12 is
        // checked.
        Pattern pwPatter = Pattern.compile("[\\s\\S]{6,12}");
        Matcher pwMatcher = pwPatter.matcher(pw);
        // matches() needs the whole input to be 6 to 12 characters long.
        if (!pwMatcher.matches()) {
            showShortToast("请输入6-12位密码(数字、符号和字母)");
            return false;
        }
        return true;
    }


    /**
     * The busy check comes before validation, so a second tap during submission never re-reads the
     * form.
     */
    private void startRegister() {
        if (isRegister) {
            showShortToast("正在注册中，请勿重复点击");
            return;
        }
        if (!isLegalData()) {
            return;
        }

        // If the box is unticked, the request is deferred to the dialog and isRegister stays
        // false.
        if (!ivReadAgreement.isSelected()) {
            showRegisterHint();
            return;
        }
        isRegister = true;
        doSubmit();
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.tv_get_register_verified_code).setOnClickListener(this);
        findViewById(R.id.iv_scan_recommend_code).setOnClickListener(this);
        findViewById(R.id.tv_register_yxj).setOnClickListener(this);
        findViewById(R.id.iv_read_agreement).setOnClickListener(this);
        findViewById(R.id.tv_register_agreement).setOnClickListener(this);
    }

    @Override
    protected boolean isNeedCheckReadWritePermission() {
        return false;
    }
    /**
     * One listener serves all five clickable views, and it branches on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_read_agreement://阅读相关协议
                boolean isSelected = ivReadAgreement.isSelected();
                ivReadAgreement.setSelected(!isSelected);
                break;
            case R.id.tv_register_yxj://注册
                startRegister();
                break;
            case R.id.iv_scan_recommend_code://扫描推荐码
                Intent openCameraIntent = new Intent(RegisterYXJActivity.this, CaptureActivity.class);
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The result comes back in onActivityResult under this request code.
                startActivityForResult(openCameraIntent, SCAN_USER_UNIQUE_CODE);
                break;
            case R.id.tv_register_agreement://注册协议
                startActivity(new Intent(this, RegisterContractActivity.class));
                break;
            case R.id.tv_get_register_verified_code://获取验证码
                getRandomCode();
                break;
        }
    }

    /**
     * Reads the fields again at submit time, with the password trimmed the same way isLegalData
     * checked it.
     */
    private void doSubmit() {
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
        AddNewUserMessage message = new AddNewUserMessage(
                etPhoneRegisterYxj.getText().toString(),
                etVerifiedCodeRegister.getText().toString(),
                etPwRegister.getText().toString().trim(),
                etRecommendCodeRegister.getText().toString());
        // The request is sent before the listener is attached, and the listener is what handles
        // the reply.
        utils.httpPost(AddNewUserMessage.ADDRESS, message);
        utils.setOnResultListener((isSuccess, result, errorMsg) -> {
            if (isSuccess) {
                AddNewUserMessage.RegistResponse data =
                        CoreGsonUtil.json2bean(result, AddNewUserMessage.RegistResponse.class);
                // Inside result "0", only code "4" means success; every other code shows a message
                // and clears isRegister.
                if ("0".equals(data.getResult())) {//业务逻辑处理完成
                    if ("1".equals(data.getCode())) {
                        showShortToast("注册失败，用户已存在");
                        isRegister = false;
                    } else if ("2".equals(data.getCode())) {
                        showShortToast("验证码错误");
                        isRegister = false;
                    } else if ("3".equals(data.getCode())) {
                        showShortToast("验证码已失效");
                        isRegister = false;
                    } else if ("4".equals(data.getCode())) {
                        // isRegister stays true here, because the chain continues, and it is
                        // cleared only in doLogin.
                        registerSipAccount(data.getPortalId(), etPhoneRegisterYxj.getText().toString());
                    } else if ("6".equals(data.getCode())) {
                        showShortToast("推荐码不存在");
                        isRegister = false;
                    } else {
                        showShortToast("注册失败");
                        isRegister = false;
                    }
                } else if ("005".equals(data.getResult())) {//系统错误
                    showShortToast("注册失败，通信异常");
                    isRegister = false;
                } else {
                    showShortToast("注册失败");
                    isRegister = false;
                }
            } else {
                showShortToast(result);
                isRegister = false;
            }
        });

    }

    /**
     * 注册sip账号
     */
    private void registerSipAccount(String userId, String phone) {
        // The loading dialog opened here is closed only in doLogin's callback.
        showLoading();
        // Builds the SIP account from the helper's prefix and the portal id the server returned
        // for the new user.
        final String userSipAccount = XmppAccountHelper.getUserAccountPrefix() + userId;
        NetWorkOperationUtil.getApi(SipApi.class).registerSipAccount(new RegisterSipAccountData(userSipAccount, phone))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<BaseAspResp>(mRxLifeManager) {
                    @Override
                    public void onResponse(boolean isSuccess, BaseAspResp response, String errorMsg, Disposable disposable) {
                        //申请加入SIP服务器
                        AvOperationManager.getInstance().startAvServer(userSipAccount);
                        // isSuccess is not read here, so the AV server starts and login runs
                        // whatever the SIP reply was.
                        doLogin(etPhoneRegisterYxj.getText().toString().trim(), etPwRegister.getText().toString().trim());
                    }
                });
    }

    /**
     * 账号登录
     */
    private void doLogin(String account, String pw) {
        // The two empty strings are passed through to LoginReq unchanged.
        LoginUtil.login(new LoginReq(account, pw, "", ""), (isSuccess, response, errorMsg) -> {
            dismissLoading();
            // Cleared whatever the login result, so after a failed login the user can submit
            // again.
            isRegister = false;
            if (isSuccess) {
                //完成注册动作
                CommActivityUtil.jump2TargetAct(this, RegisterSuccessActivity.class);
                finish();
            } else {
                showShortToast(errorMsg);
            }
        });
    }

}
