/*
 * Parses the seller's payment and distribution reply with Gson and stores its payment data on the
 * activity as paymentTypes; a failure toasts the message.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetDistributionOrPaymentListBySellerAccount;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The seller's ways of payment for an order's payment, offered when the way is chosen.
 */
public class PaymentListCallback extends HttpCallback {

    private final MyOrderPaymentOrderActivity activity;

    public PaymentListCallback(MyOrderPaymentOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        // Nothing is redrawn here; until this reply arrives, paymentTypes keeps its earlier value.
        activity.paymentTypes = new Gson().fromJson(packet, GetDistributionOrPaymentListBySellerAccount.class)
                .getPayMentData();
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(activity, msg);
    }
}
