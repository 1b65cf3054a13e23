/*
 * Reports the outcome of the SMS code request to FindPasswordActivity's handler, so the screen
 * changes happen on that handler's thread.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;

/**
 * The SMS code request for a new password: sent, the one-minute wait starts.
 */
public class RandomCodeCallback2 extends HttpCallback {

    private final FindPasswordActivity activity;

    public RandomCodeCallback2(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        // The successful request counts as user activity for the app-wide timestamp.
        SmartMedicalApplication.lastActiveTime = System.currentTimeMillis();
        activity.isCodeSent = true;
        activity.handler.sendEmptyMessage(PasswordHandler.CODE_SENT);
    }

    @Override
    public void onFailure(String code, String msg) {
        // The server's error code is dropped, and only its message goes on as the FAILED message's
        // obj.
        activity.handler.obtainMessage(PasswordHandler.FAILED, msg).sendToTarget();
    }
}
