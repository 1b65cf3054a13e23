/*
 * Parses the goods-order list reply with Gson and clears the activity's order rows. It then either
 * shows the empty notice or hands the list to showStoreOrders. On failure, the platform's message
 * is toasted.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.protocol.bean.MyOrderListBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * My goods orders of the chosen type (/mms getCommodityOrderList), shown anew; or the empty
 * notice.
 */
public class OrdersCallback extends HttpCallback {

    private final MyOrderActivity activity;

    public OrdersCallback(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        MyOrderListBean orders = new Gson().fromJson(packet, MyOrderListBean.class);
        // Old rows are removed first, so each reply replaces the previous result instead of adding
        // to it.
        activity.orderListLayout.removeAllViews();
        // A null list counts as empty, so showStoreOrders is not called with it.
        boolean empty = orders.getList() == null || orders.getList().isEmpty();
        activity.noDataText.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            activity.showStoreOrders(orders.getList());
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(activity, msg);
    }
}
