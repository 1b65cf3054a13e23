/*
 * Shows the order loaded by number on the order detail screen, or a not-found toast.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.MyOrderListBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The order of the detail screen (/mms getCommodityOrderList by its number), shown.
 */
public class OrderListCallback extends HttpCallback {

    private final MyOrderInfoActivity activity;

    public OrderListCallback(MyOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        // Gson parses the whole packet into MyOrderListBean.
        MyOrderListBean orders = new Gson().fromJson(packet, MyOrderListBean.class);
        // A missing list and an empty list are treated alike, as "订单不存在". The screen's store
        // orders are left untouched.
        if (orders.getList() == null || orders.getList().isEmpty()) {
            ToastUtil.show(activity, "订单不存在");
        } else {
            activity.showStoreOrders(orders.getList());
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        // A failure only shows the server message.
        ToastUtil.show(activity, msg);
    }
}
