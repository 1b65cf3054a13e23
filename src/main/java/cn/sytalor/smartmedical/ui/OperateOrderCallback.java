/*
 * Callbacks for the /mms operateOrders request. OperateOrderCallback shows a message and then
 * reloads my orders.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * An order operated on (/mms operateOrders: deleted, receipt confirmed): told, and my orders shown
 * again.
 */
public class OperateOrderCallback extends HttpCallback {

    private final MyOrderActivity activity;
    private final CharSequence title;
    private final CharSequence tips;

    public OperateOrderCallback(MyOrderActivity activity, boolean isReduce, CharSequence title, CharSequence tips) {
        this.activity = activity;
        this.title = title;
        this.tips = tips;
    }

    /**
     * On success the given tips are shown, and the orders are loaded again to reflect the change.
     */
    @Override
    public void onSuccess(String packet) {
        ToastUtil.show(activity, tips.toString());
        activity.loadOrders();
    }

    @Override
    public void onFailure(String code, String msg) {
        // A failure shows the title and the server's message, joined by a full-width colon.
        ToastUtil.show(activity, title + "：" + msg);
    }
}
