/*
 * Lets a user sign in with a phone number and an SMS code. Tapping the code button checks the
 * number and posts a code request; on success a Timer drives a 60-second countdown, and its ticks
 * reach the UI through a static Handler. The login button checks both fields again, calls
 * LoginUtil.login, and on success posts LoginSuccessEvent. It then picks a result or next screen
 * from the "from" extra, broadcasts CloseLoginPage and finishes. onDestroy cancels the timer and
 * drops the handler so that late ticks go nowhere, and five quick taps on the logo open the server
 * settings screen.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreViewUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetCheckCodeMessage;
import com.jalnerex.ehealth.user.constants.MainPage;
import com.jalnerex.ehealth.user.events.CloseLoginPage;
import com.jalnerex.ehealth.user.events.LoginSuccessEvent;
import com.jalnerex.ehealth.user.ui.RegisterYXJActivity;
import com.jalnerex.ehealth.user.ui.doctorService.DoctorDetailsActivity;
import com.jalnerex.ehealth.user.ui.healthCalander.HealthMessageActivity;
import com.jalnerex.ehealth.user.ui.mall.CommodityDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.PersonalCenterFragment;
import com.jalnerex.ehealth.user.ui.usb.UpdateDataActivity;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.jalnerex.ehealth.user.widget.SetLeftDrawableClearEditText;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

@Deprecated
public class LoginUseVerifiedCodeActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Message code that the timer task sends and MyHandler checks for each one-second tick.
     */
    private static final int CHANGE_CODE_CLOCK = 11;
    TextView tvGetLoginVerifiedCode;
    EditText etVerifiedCodeLogin;
    SetLeftDrawableClearEditText etAccountLoginUseVc;
    /**
     * Blocks a second code request while one is in flight; it is cleared in the response callback
     * and again when the countdown ends.
     */
    private boolean isGetCode = false;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Seconds left on the countdown; only MyHandler decrements it, on the main thread.
     */
    private int count = 60;//60s
    private MyHandler myHandler;
    private boolean isLogin = false;
    private String from;

    /**
     * Resets count to 60 and schedules a task that fires at once and then every second on the
     * Timer thread. The task only posts a message, and MyHandler changes the UI. Trace: the first
     * tick takes count from 60 to 59 and shows "59秒后重试"; the sixtieth tick reaches 0, restores the
     * button and cancels the timer.
     */
    private void startCountDown() {
        count = 60;
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                // Read on the Timer thread: once MyHandler has brought count to 0, no further
                // ticks are posted even before cancelTask runs.
                if (count > 0) {
                    sendMsg(CHANGE_CODE_CLOCK);//发送消息，修改ui
                }
            }
        };
        mTimer.schedule(mTask, 0, 1000);//定时任务
    }

    /**
     * Stops and nulls both the timer and the task, so calling it twice or before any countdown
     * does nothing; MyHandler calls it at zero and onDestroy calls it too.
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
     * Static, and holds the activity only weakly, so messages still queued do not keep a closed
     * screen alive; it handles only CHANGE_CODE_CLOCK.
     */
    private static class MyHandler extends Handler {
        WeakReference<LoginUseVerifiedCodeActivity> mReference;

        MyHandler(LoginUseVerifiedCodeActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the tick if the activity has been collected or is finishing, so views are
            // never touched after close.
            if (!onNext())
                return;
            LoginUseVerifiedCodeActivity activity = mReference.get();
            if (msg.what == CHANGE_CODE_CLOCK) {
                activity.count--;
                // While time remains, the button stays disabled and grey with the seconds shown.
                // At zero it is enabled again with its normal colours, and isGetCode is reset.
                if (activity.count > 0) {
                    activity.tvGetLoginVerifiedCode.setEnabled(false);
                    String text = activity.count + "秒后重试";
                    activity.tvGetLoginVerifiedCode.setText(text);
                    activity.tvGetLoginVerifiedCode.setTextColor(
                            activity.getResources().getColor(
                                    android.R.color.white)
                    );
                    activity.tvGetLoginVerifiedCode
                            .setBackgroundResource(R.drawable.shape_circle_rectangle_dark_gray);
                } else {
                    activity.tvGetLoginVerifiedCode.setEnabled(true);
                    activity.isGetCode = false;
                    activity.cancelTask();
                    activity.tvGetLoginVerifiedCode.setText("发送验证码");
                    activity.tvGetLoginVerifiedCode.setTextColor(activity
                            .getResources().getColor(R.color.colorMain));
                    activity.tvGetLoginVerifiedCode.setBackgroundResource(
                            R.drawable.shape_rectangle_5dp_white);
                }
            }
        }

        private boolean onNext() {
            return !(mReference.get() == null || mReference.get().isFinishing());
        }
    }

    /**
     * After onDestroy sets myHandler to null, any tick already fired by the timer is dropped here.
     */
    private void sendMsg(int msg) {
        if (myHandler != null) {
            myHandler.sendEmptyMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Global flag marking that a login screen is showing; onDestroy clears it.
        LoginUtil.isOnLoginPage = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_use_verified_code);
        // Created before any countdown can start, because sendMsg silently drops ticks while it is
        // null.
        myHandler = new MyHandler(this);
        EventBus.getDefault().register(this);
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etAccountLoginUseVc = (SetLeftDrawableClearEditText) findViewById(R.id.et_account_login_use_vc);
        etVerifiedCodeLogin = (EditText) findViewById(R.id.et_verified_code_login);
        tvGetLoginVerifiedCode = (TextView) findViewById(R.id.tv_get_login_verified_code);
    }

    @Override
    protected void initView() {
        setTitle("登录");
        showBtnRightOne("注册",
                v -> startActivity(new Intent(LoginUseVerifiedCodeActivity.this,
                        RegisterYXJActivity.class)));
        autoGetUserAccount();
    }

    /**
     * Pre-fills the account only when the stored "ACCOUNT" value is non-empty and passes
     * StringUtils.checkPhoneNum, then moves the cursor to the end.
     */
    private void autoGetUserAccount() {
        String account = SharedPreferenceUtil.getString("ACCOUNT", "");
        if (!TextUtils.isEmpty(account) && StringUtils.checkPhoneNum(account)) {
            etAccountLoginUseVc.setText(account);
            CoreViewUtil.setEtCursor2End(etAccountLoginUseVc);
        }
    }

    @Override
    protected void onDestroy() {
        LoginUtil.isOnLoginPage = false;
        cancelTask();
        myHandler = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Accepts "1" followed by exactly ten digits and nothing else, because matches() needs the
     * whole string. The text is not trimmed first, so a leading space or a "+86" prefix fails.
     */
    private boolean isPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        Pattern pattern = Pattern.compile("^1\\d{10}");
        return pattern.matcher(phone).matches();
    }

    private void getVerifiedCode() {
        String accountStr = etAccountLoginUseVc.getText().toString();
        if (!isPhone(accountStr)) {
            showShortToast("请输入11位手机号码");
            return;
        }
        if (!isGetCode) {//如果没有点过获取验证码
            isGetCode = true;
            AsyncHttpClientUtils httpUtils = new AsyncHttpClientUtils(
                    LoginUseVerifiedCodeActivity.this, true);
            httpUtils.setOnResultListener((isSuccess, response, errorMsg) -> {
                // Reset on both success and failure; during the countdown, the disabled button is
                // what stops repeat taps.
                isGetCode = false;//如果得不到code也可以继续点击
                if (isSuccess) {
                    GetCheckCodeMessage.GetCheckResponse vCode = (GetCheckCodeMessage.GetCheckResponse) CoreGsonUtil
                            .json2bean(response, GetCheckCodeMessage.GetCheckResponse.class);
                    // Only a response marked ok starts the countdown; otherwise the server's
                    // reason is shown and the button stays usable.
                    if (vCode.isOk()) {
                        showShortToast("请注意查收验证码");
                        startCountDown();
                    } else {
                        showShortToast(vCode.getReason());
                    }
                } else {
                    showShortToast("获取验证码失败：" + response);
                }
            });
            httpUtils.httpPost(GetCheckCodeMessage.ADDRESS, new GetCheckCodeMessage(accountStr,
                    "3"));
        }
    }

    /**
     * Validates the untrimmed account. The code only needs to be four characters long after
     * trimming; digits are not enforced here.
     */
    private boolean checkInput() {
        String account = etAccountLoginUseVc.getText().toString();
        String verifyCode = etVerifiedCodeLogin.getText().toString();
        if (!isPhone(account)) {
            showShortToast("请输入11位手机号码");
            return false;
        }
        if (TextUtils.isEmpty(verifyCode) || verifyCode.trim().length() != 4) {
            showShortToast("请输入获取到4位数字验证码");
            return false;
        }
        return true;
    }

    private void loginUseVerifiedCode() {
        // Keeps a second login request from starting before the first callback arrives; the
        // callback clears the flag whatever the outcome.
        if (isLogin) {
            showShortToast("正在登录中，请勿多次操作。");
            return;
        }
        if (!checkInput())
            return;
        showLoading();
        isLogin = true;
        // Both values are trimmed here, while checkInput judged the account without trimming.
        String account = etAccountLoginUseVc.getText().toString().trim();
        String verifyCode = etVerifiedCodeLogin.getText().toString().trim();
        LoginReq loginReq = new LoginReq("", "", account, verifyCode);
        LoginUtil.login(loginReq, (value, response, message) -> {
            dismissLoading();
            isLogin = false;
            if (value) {
                EventBus.getDefault().post(new LoginSuccessEvent());
                // The origin decides the exit. For "commonlib", health message, doctor details and
                // commodity detail, RESULT_OK is set for the caller. For personal centre,
                // MainActivity and update data, the screen just closes. Any other value opens
                // MainPage.CURRENT_MAIN.
                if ("commonlib".equals(from)) {
                    setResult(RESULT_OK);
                } else if (HealthMessageActivity.EXTRA_FROM_HEALTH_MESSAGE
                        .equals(from)) {
                    setResult(RESULT_OK);
                } else if (PersonalCenterFragment.EXTRA_FROM_PERSONCENTER
                        .equals(from)) {

                } else if (MainActivity.class.getSimpleName().equals(from)) {

                } else if (UpdateDataActivity.EXTRA_FROM_UPDATE_DATE_ACTIVITY
                        .equals(from)) {

                } else if (DoctorDetailsActivity.class.getSimpleName()
                        .equals(from)) {
                    setResult(RESULT_OK);
                } else if (CommodityDetailActivity.class.getSimpleName().equals(
                        from)) {
                    setResult(RESULT_OK);
                } else {
                    startActivity(new Intent(mBaseActivity, MainPage.CURRENT_MAIN));
                }
                // Tells other registered listeners, this activity included, to close, so every
                // login screen on the stack goes away.
                EventBus.getDefault().post(new CloseLoginPage());
                this.finish();
            } else {
                showShortToast(message);
            }
        });
    }

    /**
     * EventBus handler run on the main thread; it finishes this screen whenever any component
     * posts CloseLoginPage.
     */
    public void onEventMainThread(CloseLoginPage event) {
        this.finish();
    }

    private long lastClickHideBtnTime = 0;
    private int hideBtnClickTimes = 0;

    /**
     * Counts taps spaced less than a second apart. A gap over one second restarts the count at 1,
     * and the fifth quick tap resets the counter and opens ServerConfigSettingActivity. Example:
     * taps at 0, 400, 800, 1200 and 1600 ms open it; a 1500 ms pause before the fourth tap starts
     * over.
     */
    private void setServerAddress() {
        long cur = System.currentTimeMillis();
        if (cur - lastClickHideBtnTime > 1000) {
            hideBtnClickTimes = 0;
        }
        lastClickHideBtnTime = cur;
        hideBtnClickTimes++;
        if (hideBtnClickTimes >= 5) {
            hideBtnClickTimes = 0;
            lastClickHideBtnTime = 0;
            startActivity(new Intent(this, ServerConfigSettingActivity.class));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.tv_get_login_verified_code).setOnClickListener(this);
        findViewById(R.id.tv_login_yxj_use_VC).setOnClickListener(this);
        findViewById(R.id.iv_logo_change_server).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Sends each of the three registered views to its action; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_get_login_verified_code:
                getVerifiedCode();
                break;
            case R.id.tv_login_yxj_use_VC:
                loginUseVerifiedCode();
                break;
            case R.id.iv_logo_change_server:
                setServerAddress();
                break;
        }
    }
}
