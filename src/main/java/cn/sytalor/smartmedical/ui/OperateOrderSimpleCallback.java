/*
 * Callback for an operateOrders request that only needs a message. Unlike OperateOrderCallback, it
 * never reloads the list.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The seller reminded to ship (/mms operateOrders): told.
 */
public class OperateOrderSimpleCallback extends HttpCallback {

    private final MyOrderActivity activity;
    private final CharSequence title;
    private final CharSequence tips;

    public OperateOrderSimpleCallback(MyOrderActivity activity, CharSequence title, CharSequence tips) {
        this.activity = activity;
        this.title = title;
        this.tips = tips;
    }

    @Override
    public void onSuccess(String packet) {
        ToastUtil.show(activity, tips.toString());
    }

    @Override
    public void onFailure(String code, String msg) {
        // A failure shows the title, a full-width colon, then the server's message.
        ToastUtil.show(activity, title + "：" + msg);
    }
}
