/*
 * Builds the complaint screen's intent from one ordered good's and its seller's details when the
 * listener is made. Each tap then starts that screen.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * A good's "complain" in my orders: the complaint screen for that good of the order.
 */
public class ComplainClickListener implements View.OnClickListener {

    private final MyOrderActivity activity;
    /**
     * The intent is built once in the constructor and reused by every tap, so each start carries
     * the same extras.
     */
    private final Intent intent = new Intent();

    public ComplainClickListener(MyOrderActivity activity, String goodId, String goodName, String sellerId,
            String sellerName, String goodDetail, String commodityOrderId, String orderNo, String account) {
        this.activity = activity;
        intent.setClass(activity, ApplyForComplaintsActivity.class);
        intent.putExtra("goodId", goodId);
        intent.putExtra("goodName", goodName);
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("sellerName", sellerName);
        // The good's detail goes under attributeValueStr and the account under
        // myOrderGoodBeanAccount.
        intent.putExtra("attributeValueStr", goodDetail);
        intent.putExtra("commodityOrderId", commodityOrderId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("myOrderGoodBeanAccount", account);
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(intent);
    }
}
