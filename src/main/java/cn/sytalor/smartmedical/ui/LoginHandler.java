package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The login screen's handler. Message 1, logged in: the user's information is fetched in the
 * background, the screen answers its caller with result 1 (opening the main screen first when it
 * was asked to) and closes. Message 0: the login failed for the reason in obj.
 */
public class LoginHandler extends Handler {

    private final LoginActivity activity;

    public LoginHandler(LoginActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (msg.what == 1) {
            SmartMedicalApplication.getInstance().fetchUserInfo();
            activity.setResult(RequireLoginActivity.RESULT_LOGIN);
            if (activity.startMainActivity) {
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
            activity.finish();
        } else {
            ToastUtil.showToast(activity.getApplicationContext(), String.valueOf(msg.obj));
        }
    }
}
