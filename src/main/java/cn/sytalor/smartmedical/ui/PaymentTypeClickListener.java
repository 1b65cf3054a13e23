package cn.sytalor.smartmedical.ui;

import android.app.Dialog;
import android.view.View;

import cn.sytalor.smartmedical.protocol.platform.GetDistributionOrPaymentListBySellerAccount.PayMentBean;

/**
 * A way of payment tapped in the dialog (its bean is the row's tag): it is the order's way, shown.
 */
public class PaymentTypeClickListener implements View.OnClickListener {

    private final MyOrderPaymentOrderActivity activity;
    private final Dialog dialog;

    public PaymentTypeClickListener(MyOrderPaymentOrderActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PayMentBean payment = (PayMentBean) v.getTag();
        activity.paymentType = payment.getPaymentType();
        activity.couponText.setText(payment.getSelectName());
        dialog.cancel();
    }
}
