/*
 * Shows the result of deleting a receiving address. On success the address list is loaded again;
 * on failure the server's message is shown.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * An address deleted (/hrs deleteReceiverInfo): the list is fetched again.
 */
public class DeleteAddressCallback extends HttpCallback {

    private final AddressManagementActivity activity;

    public DeleteAddressCallback(AddressManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        ToastUtil.show(activity, "删除成功");
        // The list is fetched anew rather than edited locally, so it matches the server.
        activity.loadAddressList();
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(activity, msg);
    }
}
