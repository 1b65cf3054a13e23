/*
 * After the base setup, reads the stored login flag and, if the user is not logged in, opens a
 * login screen by implicit action and waits for its result. RESULT_OK sets isLogin; any other
 * result shows a toast and finishes. The listener hears about either outcome.
 */
package com.jalnerex.ehealth.commonlib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jalnerex.ehealth.commonlib.interfaces.OnLoginChangeListener;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

/**
 * 继承此类，未登录时会在创建的时候自动跳转登录界面
 */
public class RequireLoginActivity extends BaseActivity {

    protected boolean isLogin;
    private OnLoginChangeListener onLoginChangeListener = null; // 要求外部继承的时候传递
    /**
     * Request code 1 is reserved here; a subclass using 1 for its own requests would be treated as
     * a login result.
     */
    private final int LOGIN_REQUEST_CODE = 1;

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果未登录，直接跳到登录界面
        isLogin = SharedPreferenceUtil.isLogin();

        // The subclass screen is still created; the login screen opens on top of it.
        if (!isLogin) {
            Intent intent = new Intent();
            // Resolved by action, so if no installed activity declares it, startActivityForResult
            // throws ActivityNotFoundException.
            intent.setAction("com.jalnerex.ehealth.login11");
            intent.putExtra("from", "commonlib");
            Log.i("测试","跳转登录界面");
            startActivityForResult(intent, LOGIN_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE) {
            // Backing out of login gives RESULT_CANCELED, which takes the else branch and finishes
            // this screen.
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                isLogin = true;
            } else {
                showShortToast("请登录以后再试！");
                finish();
            }
            // Called even after finish(), so the listener must be set before the result arrives.
            if (onLoginChangeListener != null) onLoginChangeListener.onLoginChange(this);
        }
    }

    public OnLoginChangeListener getOnLoginChangeListener() {
        return onLoginChangeListener;
    }

    public void setOnLoginChangeListener(OnLoginChangeListener onLoginChangeListener) {
        this.onLoginChangeListener = onLoginChangeListener;
    }
}
