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

    public RandomCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        SmartMedicalApplication.lastActiveTime = System.currentTimeMillis();
        activity.codeRequested = true;
        activity.handler.obtainMessage(RegisterHandler.COUNTDOWN, 60, 0).sendToTarget();
    }

    @Override
    public void onFailure(String code, String msg) {
        if ("1".equals(code)) {
            activity.phoneRegistered = true;
        }
        ToastUtil.showToast(activity.getApplicationContext(), msg);
    }
}
