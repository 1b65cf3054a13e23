/*
 * Dispatches a click on one order's action button by the view id the button carries. The
 * constructor captures the order's number, total price, coupon flag and seller account. The click
 * passes them to the payment screen or to the activity's order operations. Any other id does
 * nothing.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * An order's action button in my orders, by the id it was given: pay (to the order's payment),
 * remind the seller to ship, or confirm receipt.
 */
public class SettlementClickListener implements View.OnClickListener {

    private final MyOrderActivity activity;
    private final String orderNo;
    private final double totalPrice;
    private final boolean isCouponUse;
    private final String account;

    /**
     * These values are fixed when the listener is built, so a later change to the order is not
     * seen.
     */
    public SettlementClickListener(MyOrderActivity activity, String orderNo, double totalPrice, boolean isCouponUse,
            String account) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.totalPrice = totalPrice;
        this.isCouponUse = isCouponUse;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case 1011:
            Intent intent = new Intent(activity, MyOrderPaymentOrderActivity.class);
            intent.putExtra("healthyMallOrderNo", orderNo);
            intent.putExtra("healthyMallOrderPrice", totalPrice);
            intent.putExtra("healthyMallOrderIsCoupon", isCouponUse);
            intent.putExtra("myOrderGoodBeanAccount", account);
            activity.startActivity(intent);
            break;
        case 1012:
            // The reminder passes the seller account, not the order number, with operation code 2.
            activity.operateOrderSimple("发货提醒", "已提醒卖家发货", 2, account);
            break;
        case 1013:
            // Confirming receipt passes the order number with code 3 and false.
            activity.operateOrder("确认收货", "已确认收货", 3, orderNo, false);
            break;
        default:
            break;
        }
    }
}
