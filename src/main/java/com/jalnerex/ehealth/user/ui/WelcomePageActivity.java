/*
 * Splash screen that decides when to move on to the main page. A registered user starts a login
 * with the saved account, backed by a 6000 ms fallback timer; other users just wait 1500 ms. The
 * login callback clears pending messages before it continues. The timer message instead clears the
 * login task and the last login data, then opens the main page. An instance started with the
 * brought-to-front flag finishes at once without scheduling anything.
 */
package com.jalnerex.ehealth.user.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.jalnerex.ehealth.commonlib.events.TokenInvalidEvent;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.constants.MainPage;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.chenyk.lutobarlib.LutoSystemBar;

import de.greenrobot.event.EventBus;

/**
 * 启动页
 */

public class WelcomePageActivity extends Activity {

    /**
     * Response code that marks an invalid token; when it comes back, the login callback posts
     * TokenInvalidEvent and does not leave the splash.
     */
    private static final String TOKEN_INVAIL = "-1";
    private static final int NORMAL_TIMEOUT = 1500;
    private static final int LOGIN_TIMEOUT = 6000;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginUtil.clearLoginTask();
            LoginUtil.clearLastLoginData();
            nextPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        initData();

        LutoSystemBar.Builder(this).translucentForImageView(null).build();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 返回键时取消定时跳转
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Removing message 0 stops the timed jump, but a pending login callback can still call
            // nextPage.
            handler.removeMessages(0);
        }
        return super.onKeyUp(keyCode, event);
    }

    private void initData() {
        int timeout;
        if (SharedPreferenceUtil.getBoolean("IS_REGISTER", false)) {
            // 如果是注册用户，进行登录
            String username = SharedPreferenceUtil.getString("ACCOUNT", "");
            LoginUtil.login(new LoginReq(username, "", "", ""), (success, resp, errorCode) -> {
                // Drops the fallback timer first so the main page is not opened twice.
                handler.removeCallbacksAndMessages(null);
                if (!success) {
                    // Failures other than code -1, including a null response, clear the saved
                    // login data and then continue to the main page.
                    if (resp == null || !TOKEN_INVAIL.equals(resp.getCode())) {
                        LoginUtil.clearLastLoginData();
                    } else {
                        EventBus.getDefault().post(new TokenInvalidEvent());
                        return;
                    }
                }
                nextPage();
            });
            timeout = LOGIN_TIMEOUT;
        } else {
            timeout = NORMAL_TIMEOUT;
        }

        handler.sendEmptyMessageDelayed(0, timeout);
    }

    private void loginFail() {
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * 转入应用主页面
     */
    private void nextPage() {
        Intent intent = new Intent();
        SharedPreferenceUtil.getBoolean("isFirstEnterApp", false);
        // MainPage.CURRENT_MAIN supplies the activity class, and finish removes the splash from
        // the back stack.
        intent.setClass(this, MainPage.CURRENT_MAIN);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        setContentView(R.layout.layout_destory);

        // Pending messages are removed so the fallback cannot fire after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;

        System.gc();
    }
}
