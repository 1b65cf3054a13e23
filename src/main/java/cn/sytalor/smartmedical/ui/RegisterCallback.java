package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.AddNewUser.AddNewUserResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The new user's answer: the register handler shows the account made, or the reason the platform
 * gives by its code.
 */
public class RegisterCallback extends HttpCallback {

    private final PasswordSettingActivity activity;

    public RegisterCallback(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        activity.addUserResponse = ProtocolClient.parse(packet, AddNewUserResponse.class);
        activity.handler.sendEmptyMessage(activity.addUserResponse.isAddOk()
                ? RegisterHandler.REGISTERED : RegisterHandler.NOT_REGISTERED);
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.showToast(activity.getApplicationContext(), msg);
    }
}
