/*
 * Continues a mall order once the platform has created it: the order number comes from the answer,
 * while count, price and account are taken from the confirmation screen, and the payment screen is
 * opened in its place.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The goods order placed (/mms saveCommodityOrder): on to its payment with the order number;
 * refused, the order can be sent again.
 */
public class SaveOrderCallback extends HttpCallback {

    private final HealthyMallGoodConfirmOrderActivity activity;

    public SaveOrderCallback(HealthyMallGoodConfirmOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * Filled by Gson reflection, so the field names must match the answer's JSON keys.
     */
    static class SaveOrderResponse {
        String orderNo;
        double totalPrice;
        int counts;
    }

    @Override
    public void onSuccess(String packet) {
        SaveOrderResponse response = new Gson().fromJson(packet, SaveOrderResponse.class);
        Intent intent = new Intent(activity, HealthyMallPaymentOrderActivity.class);
        intent.putExtra("healthyMallOrderNo", response.orderNo);
        intent.putExtra("healthyMallOrderCount", activity.buyCount);
        intent.putExtra("healthyMallOrderPrice", activity.totalPrice);
        intent.putExtra("myOrderGoodBeanAccount", activity.account);
        activity.startActivity(intent);
        // Finished after starting payment, so going back from payment does not land on this
        // confirmation again.
        activity.finish();
    }

    @Override
    public void onFailure(String code, String msg) {
        // Reopens submission, so the same order can be sent again after a refusal.
        activity.canSubmit = true;
        ToastUtil.show(activity, msg);
    }
}
