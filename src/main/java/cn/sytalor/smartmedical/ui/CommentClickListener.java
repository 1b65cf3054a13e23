/*
 * Holds one ordered good's details and, on a tap, starts the review screen with them as extras.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * A good's "review" in my orders: the review screen for that good of the order.
 */
public class CommentClickListener implements View.OnClickListener {

    private final MyOrderActivity activity;
    private final String commodityOrderId;
    private final String goodDetail;
    private final String account;
    private final String goodName;
    private final String orderNo;

    /**
     * The values are captured when the listener is made, so a tap always sends the good this
     * button was created for.
     */
    public CommentClickListener(MyOrderActivity activity, String commodityOrderId, String goodDetail, String account,
            String goodName, String orderNo) {
        this.activity = activity;
        this.commodityOrderId = commodityOrderId;
        this.goodDetail = goodDetail;
        this.account = account;
        this.goodName = goodName;
        this.orderNo = orderNo;
    }

    @Override
    public void onClick(View v) {
        // Two keys differ from the field names: goodDetail goes as appraiseGoodDetail and account
        // goes as myOrderGoodBeanAccount.
        Intent intent = new Intent(activity, AppraiseProductActivity.class);
        intent.putExtra("commodityOrderId", commodityOrderId);
        intent.putExtra("appraiseGoodDetail", goodDetail);
        intent.putExtra("myOrderGoodBeanAccount", account);
        intent.putExtra("goodName", goodName);
        intent.putExtra("orderNo", orderNo);
        activity.startActivity(intent);
    }
}
