package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The registration's SMS code request: once sent, the one-minute wait starts (the countdown of
 * the register handler); refused with result "1", the phone is registered already.
 */
public class RandomCodeCallback extends HttpCallback {

    private final RegisterActivity activity;
    /** The new bound phone's code (ChangeBindPhoneActivity): its own countdown. */
    private ChangeBindPhoneActivity bindActivity;

    public RandomCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    public RandomCodeCallback(ChangeBindPhoneActivity activity) {
        this.activity = null;
        this.bindActivity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        SmartMedicalApplication.lastActiveTime = System.currentTimeMillis();
        if (bindActivity != null) {
            bindActivity.timerHandler.obtainMessage(ChangeBindHandler.COUNTDOWN, 60, 0).sendToTarget();
            return;
        }
        activity.codeRequested = true;
        activity.handler.obtainMessage(RegisterHandler.COUNTDOWN, 60, 0).sendToTarget();
    }

    @Override
    public void onFailure(String code, String msg) {
        if (bindActivity != null) {
            ToastUtil.showToast(bindActivity.getApplicationContext(), msg);
            return;
        }
        if ("1".equals(code)) {
            activity.phoneRegistered = true;
        }
        ToastUtil.showToast(activity.getApplicationContext(), msg);
    }
}
