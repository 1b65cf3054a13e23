/*
 * Opens the refund screen for one good of an order.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * A good's "refund" in my orders: the refund screen for that good of the order, with its count
 * and price.
 */
public class MoneyBackClickListener implements View.OnClickListener {

    private final MyOrderActivity activity;
    /**
     * The intent is built once, in the constructor, and reused on each click.
     */
    private final Intent intent = new Intent();

    public MoneyBackClickListener(MyOrderActivity activity, String goodId, String goodName, String sellerId,
            String sellerName, String goodDetail, String commodityOrderId, String orderNo, int counts,
            double commodityOrderPrice) {
        this.activity = activity;
        // Some extra keys differ from the parameter names. goodDetail goes under
        // "attributeValueStr" and counts under "healthyMallOrderCount"; the refund screen reads
        // these keys.
        intent.setClass(activity, ApplicationForDrawbackActivity.class);
        intent.putExtra("goodId", goodId);
        intent.putExtra("goodName", goodName);
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("sellerName", sellerName);
        intent.putExtra("attributeValueStr", goodDetail);
        intent.putExtra("commodityOrderId", commodityOrderId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("healthyMallOrderCount", counts);
        intent.putExtra("commodityOrderPrice", commodityOrderPrice);
    }

    @Override
    public void onClick(View v) {
        // Every click starts the same intent, with the values fixed when the listener was made.
        activity.startActivity(intent);
    }
}
