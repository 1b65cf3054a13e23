/*
 * Callback after the order detail's receiving address is changed through operateOrders. Only shows
 * a toast.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The order detail's receiver changed (/mms operateOrders, type 4): told.
 */
public class OperateOrderCallback2 extends HttpCallback {

    private final MyOrderInfoActivity activity;

    public OperateOrderCallback2(MyOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        // The screen is not reloaded here; only the fixed notice is shown.
        ToastUtil.show(activity, "收货地址已修改");
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(activity, msg);
    }
}
