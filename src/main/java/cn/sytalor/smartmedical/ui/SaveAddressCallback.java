/*
 * Ends the address edit screen once the platform accepts the address, after raising a shared flag;
 * a failure shows the message and keeps the form open.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * An address saved (/hrs saveReceiverInfo): the address list shows it on return.
 */
public class SaveAddressCallback extends HttpCallback {

    private final EditAddressActivity activity;

    public SaveAddressCallback(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        ToastUtil.show(activity, "保存成功");
        // A static field, so the flag is still there after this screen is finished and gone.
        EditAddressActivity.showDefaultAddress = true;
        activity.finish();
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(activity, msg);
    }
}
