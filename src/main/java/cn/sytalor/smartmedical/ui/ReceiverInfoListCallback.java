/*
 * Replaces AddressManagementActivity's receiver list with the parsed answer and rebuilds its
 * adapter. On failure it shows the message and leaves the list untouched.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.ReceiverInfoBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetReceiverInfoList.ReceiverInfoListResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

import java.util.List;

/**
 * The user's receiver addresses (/hrs getReceiverInfoList), listed to manage.
 */
public class ReceiverInfoListCallback extends HttpCallback {

    private final AddressManagementActivity activity;

    public ReceiverInfoListCallback(AddressManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        List<ReceiverInfoBean> list = new Gson().fromJson(packet, ReceiverInfoListResponse.class).getList();
        // Clearing first makes the answer replace the list instead of adding to it.
        activity.receiverInfos.clear();
        if (list != null) {
            // A null list from the server leaves the list empty.
            activity.receiverInfos.addAll(list);
        }
        // Called for an empty result too, so the screen shows no rows.
        activity.setupAdapter();
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(activity, msg);
    }
}
