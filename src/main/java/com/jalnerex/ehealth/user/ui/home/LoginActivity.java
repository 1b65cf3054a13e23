/*
 * Password login screen: it checks that both fields are filled, calls LoginUtil.login, and after
 * success routes according to the "from" extra it was started with. On success it posts
 * LoginSuccessEvent, either returns RESULT_OK, does nothing extra, or starts a new main page, and
 * then always finishes. The activity is registered with EventBus for its whole lifetime, so a
 * posted CloseLoginPage event closes it. LoginUtil.isOnLoginPage is set true on each resume and
 * false on destroy. Two hidden five-tap gestures, on the logo and on the bind-drug-store text,
 * open the server config and drug store binding screens.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.core.util.CoreViewUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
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
import com.jalnerex.ehealth.user.utils.LoginUtil;

import de.greenrobot.event.EventBus;

/**
 * 密码登录
 */
@Deprecated
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public final static String START_MAITACTIVY = "start_mainactivity";
    private LoginReq.Response loginRsp;

    private String from = "";

    public static final int LOGIN_REQUEST_CODE = 1000;

    EditText actvUserName;
    TextView tvFindPassword;
    EditText etPassword;
    TextView tvLogin;
    ImageView ivLogo;
    TextView tvBindDrugStore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_use_passwd);
        // getStringExtra returns null when the extra is missing, which replaces the "" default;
        // null matches none of the routing checks in doLogin, so it leads to a new main page.
        from = getIntent().getStringExtra("from");
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        // initView and initListener use these fields, so they must be looked up first.
        actvUserName = findViewById(R.id.et_account_login_use_pw);

        etPassword = findViewById(R.id.et_pw_login_use_pw);

        tvFindPassword = findViewById(R.id.tv_forget_pw_use_pw);
        tvLogin = findViewById(R.id.tv_login_use_pw);
        ivLogo = findViewById(R.id.iv_logo_login_use_pw);
        tvBindDrugStore = findViewById(R.id.tv_bind_drug_store_use_pw);

    }

    @Override
    protected void initView() {

        setTitle("登录");
        autoGetUserAccount();
    }

    /**
     * 自动获取用户账号
     */
    private void autoGetUserAccount() {
        // Prefills the account saved under "ACCOUNT"; the empty default leaves the field blank.
        String account = SharedPreferenceUtil.getString("ACCOUNT", "");
        if (!TextUtils.isEmpty(account)) {
            actvUserName.setText(account);
            // Moves the cursor to the end of the prefilled account so typing continues after it.
            CoreViewUtil.setEtCursor2End(actvUserName);
        }
    }

    @Override
    protected void initListener() {
        tvFindPassword.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivLogo.setOnClickListener(this);
        tvBindDrugStore.setOnClickListener(this);

        findViewById(R.id.tv_login_use_verified_code).setOnClickListener(this);

        // The right-hand title button opens registration.
        showBtnRightOne("注册", view -> toRegister());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared only in onDestroy, so it stays true while this screen is
        // paused or stopped.
        LoginUtil.isOnLoginPage = true;
    }

    /**
     * 执行登录
     */
    public void doLogin() {
        // Both values are trimmed, so input made only of spaces counts as empty and is rejected by
        // checkInput.
        String account = actvUserName.getText().toString().trim();
        String passWord = etPassword.getText().toString().trim();
        boolean b = checkInput(account, passWord);
        if (!b) {
            showShortToast("用户名或密码不能为空，请输入");
            return;
        }
        // The login callback dismisses this loading view on both success and failure.
        showLoading();
        final LoginReq loginReq = new LoginReq(account, passWord, "", "");

        LoginUtil.login(loginReq, (isLoginSuccess, loginRsp1, msg) -> {
            dismissLoading();
            if (isLoginSuccess) {
                // Posted before routing, so other subscribers learn of the login while this screen
                // is still open.
                EventBus.getDefault().post(new LoginSuccessEvent());
                // "commonlib", health message, doctor details and commodity detail return
                // RESULT_OK; personal center, MainActivity and update data add nothing; any other
                // value, null included, starts MainPage.CURRENT_MAIN.
                if ("commonlib".equals(from)) {
                    setResult(RESULT_OK);
                } else if (HealthMessageActivity.EXTRA_FROM_HEALTH_MESSAGE.equals(from)) {
                    setResult(RESULT_OK);
                } else if (PersonalCenterFragment.EXTRA_FROM_PERSONCENTER.equals(from)) {
                    // 这里不做单独处理
                } else if (MainActivity.class.getSimpleName().equals(from)) {
                    // 这里不做单独处理
                } else if (UpdateDataActivity.EXTRA_FROM_UPDATE_DATE_ACTIVITY.equals(from)) {
                    // 这里不做单独处理
                } else if (DoctorDetailsActivity.class.getSimpleName().equals(from)) {
                    setResult(RESULT_OK);
                } else if (CommodityDetailActivity.class.getSimpleName().equals(from)) {
                    setResult(RESULT_OK);
                } else {
                    // 如果从其他界面进入登录整个页面，成功登录后，构造一个新的主页
                    startActivity(new Intent(this, MainPage.CURRENT_MAIN));
                }
                // Every successful branch closes this screen.
                finish();
            } else {
                // On failure the screen stays open and shows the message from LoginUtil.
                showShortToast(msg);
            }
        });
    }

    /**
     * Both fields must be non-empty; it is protected, so a subclass can override the rule.
     */
    protected boolean checkInput(String name, String password) {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(password);
    }

    @Override
    protected void onBackBtnClick() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes the activity, and the event is still passed to super, whose
            // result is returned.
            onBackBtnClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 验证码登录
     */
    private void loginUseVerificationCode() {
        Intent intent = new Intent(this, LoginUseVerifiedCodeActivity.class);
        // Passes the same "from" value on to the verification-code login screen.
        intent.putExtra("from", from);
        startActivity(intent);
    }

    private void toRegister() {
        startActivity(new Intent(this, RegisterYXJActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from every view registered in initListener by view id; other ids are
        // ignored.
        switch (v.getId()) {

            case R.id.tv_login_use_pw:
                doLogin();
                break;
            case R.id.tv_forget_pw_use_pw:
                Intent intent = new Intent(this, FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login_use_verified_code:
                loginUseVerificationCode();
                break;
            case R.id.iv_logo_login_use_pw:
                setServerAddress();
                break;
            case R.id.tv_bind_drug_store_use_pw:
                bindDrugStore();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by both hidden gestures, so taps on the logo and on the bind-drug-store text add to
     * the same count.
     */
    private long lastClickHideBtnTime = 0;
    private int hideBtnClickTimes = 0;

    // 测试隐藏按钮
    private void setServerAddress() {
        long nowTime = System.currentTimeMillis();
        // A gap of more than 1000 ms restarts the count; for example, taps at 0, 400, 800, 1200
        // and 1600 ms reach five and open the screen, while a 1500 ms pause resets the count to 1.
        if (nowTime - lastClickHideBtnTime > 1000) {
            hideBtnClickTimes = 0;
        }
        hideBtnClickTimes++;
        lastClickHideBtnTime = nowTime;
        if (hideBtnClickTimes >= 5) {
            // Both values are reset after opening, so the next tap sees a large gap and starts
            // again from one.
            hideBtnClickTimes = 0;
            lastClickHideBtnTime = 0;
            startActivity(new Intent(this, ServerConfigSettingActivity.class));
        }

    }

    private void bindDrugStore() {
        long nowTime = System.currentTimeMillis();
        // Same five-tap rule as setServerAddress, using the same counters, but it opens
        // BindDrugStoreActivity2.
        if (nowTime - lastClickHideBtnTime > 1000) {
            hideBtnClickTimes = 0;
        }
        hideBtnClickTimes++;
        lastClickHideBtnTime = nowTime;
        if (hideBtnClickTimes >= 5) {
            hideBtnClickTimes = 0;
            lastClickHideBtnTime = 0;
            startActivity(new Intent(this, BindDrugStoreActivity2.class));
        }
    }

    /**
     * EventBus delivers CloseLoginPage to this method on the main thread, so other screens can
     * close the login page by posting that event.
     */
    public void onEventMainThread(CloseLoginPage closeLoginPage) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before the rest of the teardown, and the EventBus registration made
        // in onCreate is released here.
        LoginUtil.isOnLoginPage = false;
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
