/*
 * A tap on an order in my orders opens its detail screen, found by order number.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * An order in my orders: its detail, by its number.
 */
public class OrderClickListener implements View.OnClickListener {

    private final MyOrderActivity activity;
    private final String orderNo;

    public OrderClickListener(MyOrderActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyOrderInfoActivity.class);
        // The detail screen reads "orderNo" to fetch the order.
        intent.putExtra("orderNo", orderNo);
        activity.startActivity(intent);
    }
}
