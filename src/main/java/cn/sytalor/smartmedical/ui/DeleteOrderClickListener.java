/*
 * Asks for confirmation before an order in my orders is deleted. Only on confirmation does it call
 * the activity's operateOrder with the order number.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.sytalor.smartmedical.R;

/**
 * An order's "delete" in my orders: asks, then deletes the order.
 */
public class DeleteOrderClickListener implements View.OnClickListener {

    private final MyOrderActivity activity;
    private final String orderNo;

    public DeleteOrderClickListener(MyOrderActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.my_order_delete_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The two texts are the action's name and the toast for success; the order
                        // number identifies the order.
                        activity.operateOrder("删除订单", "订单已删除", 1, orderNo, true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
