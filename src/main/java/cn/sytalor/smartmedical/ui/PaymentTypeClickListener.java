/*
 * Serves either the goods-order payment screen or the service-order payment screen, chosen by
 * constructor. A tapped row's tag must hold its PayMentBean. The bean's payment type is stored on
 * the screen, its select name is shown in that screen's text view, and the dialog is cancelled.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Dialog;
import android.view.View;

import cn.sytalor.smartmedical.protocol.platform.GetDistributionOrPaymentListBySellerAccount.PayMentBean;

/**
 * A way of payment tapped in the dialog (its bean is the row's tag): it is the order's way, shown.
 */
public class PaymentTypeClickListener implements View.OnClickListener {

    private final MyOrderPaymentOrderActivity activity;
    private final ServiceOrderPaymentActivity serviceActivity;
    private final Dialog dialog;

    public PaymentTypeClickListener(MyOrderPaymentOrderActivity activity, Dialog dialog) {
        this.activity = activity;
        this.serviceActivity = null;
        this.dialog = dialog;
    }

    public PaymentTypeClickListener(ServiceOrderPaymentActivity activity, Dialog dialog) {
        this.activity = null;
        this.serviceActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A row whose tag is not a PayMentBean throws at this cast, and a null tag throws when it
        // is read below.
        PayMentBean payment = (PayMentBean) v.getTag();
        if (serviceActivity != null) {
            serviceActivity.payType = payment.getPaymentType();
            serviceActivity.paymentTypeView.setText(payment.getSelectName());
            dialog.cancel();
            return;
        }
        activity.paymentType = payment.getPaymentType();
        activity.couponText.setText(payment.getSelectName());
        dialog.cancel();
    }
}
