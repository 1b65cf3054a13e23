package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The find-password screen's steps: the code sent, the new password sent (the screen closes, the
 * user logs in with it), or the reason of a refusal.
 */
public class PasswordHandler extends Handler {

    static final int FAILED = 0;
    static final int CODE_SENT = 1;
    static final int PASSWORD_SENT = 2;

    private final FindPasswordActivity activity;

    public PasswordHandler(FindPasswordActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case CODE_SENT:
            ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.find_pwd_code_sent));
            break;
        case PASSWORD_SENT:
            ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.find_pwd_done));
            activity.finish();
            break;
        default:
            ToastUtil.showToast(activity.getApplicationContext(), String.valueOf(msg.obj));
            break;
        }
    }
}
