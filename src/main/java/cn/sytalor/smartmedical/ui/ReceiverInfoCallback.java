/*
 * Parses the receiver list and hands one receiver to the order screen. The screen must implement
 * OrderInfoCallback to receive it. On failure the server's message is shown as a toast.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;

import cn.sytalor.smartmedical.protocol.bean.ReceiverInfoBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetReceiverInfoList.ReceiverInfoListResponse;
import cn.sytalor.smartmedical.util.OrderInfoCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

import java.util.List;

/**
 * The user's receiver addresses (/hrs getReceiverInfoList) for an order: its default one (else
 * the first) is the order's receiver; with none, the order screen keeps asking for one.
 */
public class ReceiverInfoCallback extends HttpCallback {

    private final Activity activity;

    public ReceiverInfoCallback(MyShoppingCartConfirmOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * Package-private so subclasses such as ReceiverListCallback2 can pass other order screens;
     * any screen passed in must implement OrderInfoCallback or the cast below throws.
     */
    ReceiverInfoCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        List<ReceiverInfoBean> list = new Gson().fromJson(packet, ReceiverInfoListResponse.class).getList();
        // A null or empty list returns without calling the screen, so its receiver fields stay as
        // they were.
        if (list == null || list.isEmpty()) {
            return;
        }
        ReceiverInfoBean chosen = list.get(0);
        // The first receiver with flag "1" wins. For example, flags "0","1","1" choose the second,
        // and no "1" keeps the first.
        for (ReceiverInfoBean receiver : list) {
            if ("1".equals(receiver.getFlag())) {
                chosen = receiver;
                break;
            }
        }
        ((OrderInfoCallback) activity).onReceiverSelected(chosen.getId(), chosen.getReceiverName(),
                chosen.getAddress(), chosen.getMobile(), chosen.getPostalCode());
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(activity, msg);
    }
}
