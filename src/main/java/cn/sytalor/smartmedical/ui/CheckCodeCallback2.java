package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;

/**
 * The new password's answer: a right code has the platform text a new password to the phone.
 */
public class CheckCodeCallback2 extends HttpCallback {

    private final FindPasswordActivity activity;

    public CheckCodeCallback2(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        activity.handler.sendEmptyMessage(PasswordHandler.PASSWORD_SENT);
    }

    @Override
    public void onFailure(String code, String msg) {
        activity.handler.obtainMessage(PasswordHandler.FAILED, msg).sendToTarget();
    }
}
