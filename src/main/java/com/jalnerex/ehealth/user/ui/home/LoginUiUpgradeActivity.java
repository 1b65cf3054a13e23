/*
 * Runs a login screen with two modes, account plus password and phone plus SMS verification code,
 * switched by two tabs with a sliding indicator beneath them. initView fills the fields from a
 * saved account and password and builds a 60-step countdown that locks the "get code" button after
 * a code is sent. Login clicks check the fields of the selected tab, then call login(), which uses
 * the "from" extra to decide whether to set RESULT_OK, do nothing or open the main page, and then
 * finishes. The page registers with EventBus in onCreate so a CloseLoginPage event can close it,
 * and it unregisters in onDestroy, which also needs the countdown built by initView.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreViewUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetCheckCodeMessage;
import com.jalnerex.ehealth.user.constants.MainPage;
import com.jalnerex.ehealth.user.events.CloseLoginPage;
import com.jalnerex.ehealth.user.events.LoginSuccessEvent;
import com.jalnerex.ehealth.user.ui.RegisterYXJActivity;
import com.jalnerex.ehealth.user.ui.doctorService.DoctorDetailsActivity;
import com.jalnerex.ehealth.user.ui.drugStore.BindDrugStoreActivity2;
import com.jalnerex.ehealth.user.ui.healthCalander.HealthMessageActivity;
import com.jalnerex.ehealth.user.ui.mall.CommodityDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.PersonalCenterFragment;
import com.jalnerex.ehealth.user.ui.usb.UpdateDataActivity;
import com.jalnerex.ehealth.user.utils.ClockUtil;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.jalnerex.ehealth.user.utils.diagnose.DiagnoseHelper;
import com.sytalor.common.utils.CommActivityUtil;
import com.sytalor.common.utils.CommFormValidatorUtil;
import com.sytalor.common.utils.CommStraightClickManager;

import de.greenrobot.event.EventBus;

public class LoginUiUpgradeActivity extends BaseActivity implements View.OnClickListener {

    public static final int LOGIN_REQUEST_CODE = 1000;
    /**
     * Set true while a code request is in flight and cleared in its response callback, so extra
     * taps during the request send nothing.
     */
    private boolean isGetCode = false;//验证码发送标记
    /**
     * Guards login() the same way: while a request is pending, further taps only show a toast, and
     * the callback clears it.
     */
    private boolean isLogin = false;
    /**
     * Built in initView and driven by startClock(); onDestroy calls into it, so initView must have
     * run before the page is destroyed.
     */
    private ClockUtil mClockUtil;
    ImageView ivLoginLogo;
    private CommStraightClickManager mLoginLogoClickManager;
    private CommStraightClickManager mBindDrugStrogeClickManager;
    /**
     * login() compares this value against known caller tags; a null or unknown value falls through
     * to opening the main page.
     */
    private String from;//进入的type标记
    TextView tvLoginUsePw;
    TextView tvLoginUseVerifyCode;
    ImageView ivIndicatorLogTab;
    EditText etMobileLoginUsePW;
    EditText etPwLogin;
    LinearLayout llLoginUsePw;
    EditText etMobileLoginUseVerifyCode;
    EditText etVerifyCode;
    TextView tvGetVerifyCodeLogin;
    LinearLayout llLoginUseVerifyCode;
    TextView tvBindDrugstore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_ui_upgrade);
        from = getIntent().getStringExtra("from");
        // Needed so onEventMainThread receives CloseLoginPage; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivLoginLogo = (ImageView) findViewById(R.id.ivLoginLogo);
        tvLoginUsePw = (TextView) findViewById(R.id.tvLoginUsePw);
        tvLoginUseVerifyCode = (TextView) findViewById(R.id.tvLoginUseVerifyCode);
        ivIndicatorLogTab = (ImageView) findViewById(R.id.ivIndicatorLogTab);
        etMobileLoginUsePW = (EditText) findViewById(R.id.etMobileLoginUsePW);
        etPwLogin = (EditText) findViewById(R.id.etPwLogin);
        llLoginUsePw = (LinearLayout) findViewById(R.id.llLoginUsePw);
        etMobileLoginUseVerifyCode = (EditText) findViewById(R.id.etMobileLoginUseVerifyCode);
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        tvGetVerifyCodeLogin = (TextView) findViewById(R.id.tvGetVerifyCodeLogin);
        llLoginUseVerifyCode = (LinearLayout) findViewById(R.id.llLoginUseVerifyCode);
        tvBindDrugstore = (TextView) findViewById(R.id.tvBindDrugstore);
    }

    /**
     * 收到关闭登录页事件时关闭本页
     */
    public void onEventMainThread(CloseLoginPage event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared only in onDestroy, not in onPause, so the shared flag stays true while this page
        // sits in the background.
        LoginUtil.isOnLoginPage = true;
    }

    @Override
    protected void onDestroy() {
        LoginUtil.isOnLoginPage = false;
        mClockUtil.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isNeedCheckReadWritePermission() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("登录");
        mLoginLogoClickManager = new CommStraightClickManager(ivLoginLogo);
        mBindDrugStrogeClickManager = new CommStraightClickManager(tvBindDrugstore);
        from = getIntent().getStringExtra("from");
        tvLoginUsePw.isSelected();
        // The saved account always goes into the password tab, but it is copied to the code tab
        // only if it passes the phone check: an 11-digit number fills both fields, while a
        // non-numeric user name fills only the first.
        String account = SharedPreferenceUtil.getString("ACCOUNT");
        if (!TextUtils.isEmpty(account)) {
            etMobileLoginUsePW.setText(account);
            CoreViewUtil.setEtCursor2End(etMobileLoginUsePW);
            if (CommFormValidatorUtil.checkPhoneNum(account)) {
                etMobileLoginUseVerifyCode.setText(account);
                CoreViewUtil.setEtCursor2End(etMobileLoginUseVerifyCode);
            }
        }
        //密码
        String password = SharedPreferenceUtil.getString("PASSWORD");
        if (!TextUtils.isEmpty(password)) {
            etPwLogin.setText(password);
        }

        //初始化倒计时
        mClockUtil = new ClockUtil(60, new ClockUtil.Callback() {
            @Override
            public void setClock(int clock) {
                // For example, a clock value of 42 shows "42秒后重试".
                tvGetVerifyCodeLogin.setText(String.valueOf(clock + "秒后重试"));
            }

            @Override
            public void resetStatus() {
                // Re-enables the button and restores its colours and label so a new code can be
                // requested.
                tvGetVerifyCodeLogin.setEnabled(true);
                tvGetVerifyCodeLogin.setBackgroundResource(R.drawable.selector_rect_main);
                tvGetVerifyCodeLogin.setTextColor(getResources().getColor(R.color.colorMainPressSelect));
                tvGetVerifyCodeLogin.setText("获取验证码");
            }

            @Override
            public void startClock() {
                // Disabling the button blocks another request until resetStatus enables it again.
                tvGetVerifyCodeLogin.setEnabled(false);
                tvGetVerifyCodeLogin.setBackgroundResource(R.drawable.shape_rect_color_69_solid_6e);
                tvGetVerifyCodeLogin.setTextColor(getResources().getColor(R.color.color69));
            }
        });

    }


    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.tvLoginUsePw).setOnClickListener(this);
        findViewById(R.id.tvLoginUseVerifyCode).setOnClickListener(this);
        findViewById(R.id.tvGetVerifyCodeLogin).setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.tvRegister).setOnClickListener(this);
        findViewById(R.id.tvForgetPw).setOnClickListener(this);
        // The password tab starts selected; btnLogin reads this selection to choose which fields
        // to check and send.
        tvLoginUsePw.setSelected(true);
        //动态设置滑动条的初始选项卡的位置
        tvLoginUsePw.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tvLoginUsePw.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        setIvIndicatorPosition((tvLoginUsePw
                                .getRight() - tvLoginUsePw.getLeft()) / 2);
                    }
                });
        // Tapping the logo, as the click manager decides, opens the server configuration page;
        // tapping the drugstore text opens store binding.
        mLoginLogoClickManager.onClick(() ->
                startActivity(new Intent(LoginUiUpgradeActivity.this, ServerConfigSettingActivity.class)));
        mBindDrugStrogeClickManager.onClick(() ->
                startActivity(new Intent(LoginUiUpgradeActivity.this, BindDrugStoreActivity2.class)));
    }

    /**
     * 设置滑动条的位置
     */
    private void setIvIndicatorPosition(int position) {
        // The cast requires the indicator's parent to be a LinearLayout; any other parent makes it
        // throw.
        LinearLayout.LayoutParams indicatorParams = (LinearLayout.LayoutParams) ivIndicatorLogTab
                .getLayoutParams();
        // Centres the indicator on the given x: position 100 with a 40px-wide indicator gives a
        // left margin of 80.
        indicatorParams.leftMargin = position - ivIndicatorLogTab.getWidth() / 2;

        ivIndicatorLogTab.requestLayout();
    }



    /**
     * The account is checked for emptiness on its untrimmed text, and the password after trimming
     * must have at least 6 characters: "12345" fails and "123456" passes.
     */
    private boolean checkLoginUsePw() {
        final String pws = etPwLogin.getText().toString().trim();

        if (etMobileLoginUsePW.length() == 0) {
            showShortToast("请输入登录账号");
            return false;
        }
        if (TextUtils.isEmpty(pws) || pws.length() < 6) {
            showShortToast("请输入最少6位登录密码");
            return false;
        }
        return true;
    }

    /**
     * Neither value is trimmed here, so spaces count: the code must be exactly 4 characters, and "
     * 1234" fails at length 5.
     */
    private boolean checkLoginUseVC() {
        final String mobile = etMobileLoginUseVerifyCode.getText().toString();
        final String verifyCode = etVerifyCode.getText().toString();

        if (!checkPhone(mobile)) {
            showShortToast("请输入11位手机号码");
            return false;
        }
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 4) {
            showShortToast("请输入4位数字验证码");
            return false;
        }
        return true;
    }

    private boolean checkPhone(String phone) {
        return CommFormValidatorUtil.checkPhoneNum(phone);
    }

    /**
     * 开始计时器
     */
    public void startClock() {
        // Called only after the server accepts a code request, so the button locks only when a
        // code was actually sent.
        mClockUtil.startTask();
    }

    /**
     * 获取验证码
     */
    private void getVerifiedCode() {
        String mobile = etMobileLoginUseVerifyCode.getText().toString();

        //内存锁，防止多次点击
        if (!isGetCode) {
            isGetCode = true;

            AsyncHttpClientUtils httpUtils = new AsyncHttpClientUtils(this, true);
            httpUtils.setOnResultListener((success, message, originData) -> {
                // The flag is cleared before the result is read, so a transport failure or a
                // rejected request allows an immediate retry.
                isGetCode = false;
                if (success) {
                    // The body is parsed as JSON; isOk() decides between the "check your messages"
                    // toast plus countdown and showing the server's reason.
                    GetCheckCodeMessage.GetCheckResponse response = CoreGsonUtil.json2bean(message, GetCheckCodeMessage.GetCheckResponse.class);
                    if (response.isOk()) {
                        showShortToast("请注意查收验证码");
                        startClock();
                    } else {
                        showShortToast(response.getReason());
                    }
                } else {
                    showShortToast("获取验证码失败：" + message);
                }
            });
            GetCheckCodeMessage params = new GetCheckCodeMessage(mobile, "3");
            httpUtils.httpPost(GetCheckCodeMessage.ADDRESS, params);
        }
    }

    /**
     * 登录接口请求
     */
    private void login(String account, String passWord, String phoneCode, String checkCode) {

        if (!isLogin) {
            isLogin = true;
            LoginReq req = new LoginReq(account, passWord, phoneCode, checkCode);
            showLoading();
            // Outside touches can't close the loading dialog, so it stays until the login callback
            // dismisses it.
            mCustomLoadingDialog.setCanceledOnTouchOutside(false);
            // The callback dismisses loading and clears the guard before it branches, so a failed
            // attempt can be retried at once.
            LoginUtil.login(req, (aBoolean, response, message) -> {
                dismissLoading();
                isLogin = false;
                if (aBoolean) {
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    // The constant is the receiver of equals, so a null "from" is allowed. Health
                    // message, doctor detail, commodity detail and "commonlib" callers get
                    // RESULT_OK; personal centre, MainActivity and the upload-data page get no
                    // result; any other value opens MainPage.CURRENT_MAIN.
                    if ("commonlib".equals(from)) {
                        setResult(RESULT_OK);
                    } else if (HealthMessageActivity.EXTRA_FROM_HEALTH_MESSAGE.equals(from)) {
                        setResult(RESULT_OK);
                    } else if (PersonalCenterFragment.EXTRA_FROM_PERSONCENTER.equals(from)) {
                        //无需返回结果
                    } else if (MainActivity.class.getSimpleName().equals(from)) {
                        //无需返回结果
                    } else if (UpdateDataActivity.EXTRA_FROM_UPDATE_DATE_ACTIVITY.equals(from)) {
                        //无需返回结果
                    } else if (DoctorDetailsActivity.class.getSimpleName().equals(from)) {
                        setResult(RESULT_OK);
                    } else if (CommodityDetailActivity.class.getSimpleName().equals(from)) {
                        setResult(RESULT_OK);
                    } else {
                        startActivity(new Intent(LoginUiUpgradeActivity.this, MainPage.CURRENT_MAIN));
                    }

                    // Every success branch ends here: diagnose data is refreshed, then the page
                    // closes.
                    DiagnoseHelper.updateDiagnose();
                    finish();
                } else {
                    // On failure the page stays open with the fields unchanged.
                    showShortToast(message);
                }
            });
        } else {
            showShortToast("正在登录中，请勿多次操作。");
        }
    }

    /**
     * 使用验证码登录
     */
    private void loginUseVerifiedCode() {
        String mobile = etMobileLoginUseVerifyCode.getText().toString().trim();
        String verifyCode = etVerifyCode.getText().toString().trim();
        // LoginReq takes account, password, phone and code in that order; code login leaves the
        // first two empty.
        login("", "", mobile, verifyCode);
    }


    /**
     * 使用帐号密码登录
     */

    public void loginUsePwd() {
        String account = etMobileLoginUsePW.getText().toString().trim();
        String password = etPwLogin.getText().toString().trim();
        // Password login leaves the phone and code slots empty, the mirror of
        // loginUseVerifiedCode.
        login(account, password, "", "");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLoginUsePw: {
                // Switching happens only when the tapped tab isn't already selected, so tapping
                // the current tab does nothing.
                if (!tvLoginUsePw.isSelected()) {
                    tvLoginUsePw.setSelected(true);
                    tvLoginUseVerifyCode.setSelected(false);
                    // Same centre formula as the first layout pass, so the indicator returns to
                    // where it started.
                    setIvIndicatorPosition((tvLoginUsePw
                                                    .getRight() - tvLoginUsePw.getLeft()) / 2);
                    llLoginUsePw.setVisibility(View.VISIBLE);
                    llLoginUseVerifyCode.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.tvLoginUseVerifyCode: {
                if (!tvLoginUseVerifyCode.isSelected()) {
                    tvLoginUsePw.setSelected(false);
                    tvLoginUseVerifyCode.setSelected(true);
                    // The second tab's centre is the first tab's width plus half its own: two
                    // 200px tabs put the indicator at 300.
                    setIvIndicatorPosition(tvLoginUsePw
                                                   .getWidth() + (tvLoginUseVerifyCode
                            .getRight() - tvLoginUseVerifyCode.getLeft()) / 2);
                    llLoginUsePw.setVisibility(View.GONE);
                    llLoginUseVerifyCode.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.tvRegister: {
                CommActivityUtil.jump2TargetAct(this, RegisterYXJActivity.class);
            }
            break;

            case R.id.tvGetVerifyCodeLogin: {
                // The trimmed phone number must pass the check before a request is sent; if it
                // fails, only the toast appears.
                if (checkPhone(etMobileLoginUseVerifyCode.getText().toString().trim())) {
                    getVerifiedCode();
                } else {
                    showShortToast("请输入11位手机号码");
                }
            }
            break;
            case R.id.btnLogin: {
                // Which tab is selected decides the mode, and each mode's check must pass before
                // any request goes out.
                if (tvLoginUsePw.isSelected()) {
                    if (checkLoginUsePw()) loginUsePwd();
                } else {
                    if (checkLoginUseVC()) loginUseVerifiedCode();
                }
            }
            break;
            case R.id.tvForgetPw: {
                CommActivityUtil.jump2TargetAct(this, FindPasswordActivity.class);
            }
            break;
        }
    }

}
