/*
 * Two tap handlers in my orders. LogisticsClickListener shows the order's shipping company and
 * tracking number in a dialog. MoneyBackClickListener opens the refund screen for one good of the
 * order.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.R;

/**
 * An order's "track" in my orders: its shipping company and number, as far as the order tells
 * them.
 */
public class LogisticsClickListener implements View.OnClickListener {

    /**
     * The orders screen hosts the dialog and supplies its strings.
     */
    private final MyOrderActivity activity;
    private final String logisticsCode;
    private final String logisticsCoder;

    public LogisticsClickListener(MyOrderActivity activity, String logisticsCode, String logisticsCoder) {
        this.activity = activity;
        this.logisticsCode = logisticsCode;
        this.logisticsCoder = logisticsCoder;
    }

    @Override
    public void onClick(View v) {
        // An empty or null tracking number gives the no-logistics text. Otherwise a null company
        // becomes "", and the company and number are filled into the format string in that order.
        String message = TextUtils.isEmpty(logisticsCode) ? activity.getString(R.string.my_order_no_logistics)
                : activity.getString(R.string.my_order_logistics_info,
                        logisticsCoder == null ? "" : logisticsCoder, logisticsCode);
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.my_order_logistics_title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
