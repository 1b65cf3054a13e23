package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The check of the registration's SMS code: a right code goes on to setting the password.
 */
public class CheckRandomCodeCallback extends HttpCallback {

    private final RegisterActivity activity;

    public CheckRandomCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        activity.handler.sendEmptyMessage(RegisterHandler.CODE_CHECKED);
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.showToast(activity.getApplicationContext(), msg);
    }
}
