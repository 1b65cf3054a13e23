package cn.sytalor.smartmedical.ui;

import android.content.Intent;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The cart's order placed (/mms saveShoppingcartOrder): on to its payment with the order number,
 * the goods' count, the total and the first seller's account (whose ways of payment it loads);
 * refused, the order can be sent again.
 */
public class SubmitOrderCallback extends HttpCallback {

    private final MyShoppingCartConfirmOrderActivity activity;

    public SubmitOrderCallback(MyShoppingCartConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        SaveOrderCallback.SaveOrderResponse response = new Gson().fromJson(packet,
                SaveOrderCallback.SaveOrderResponse.class);
        Intent intent = new Intent(activity, HealthyMallPaymentOrderActivity.class);
        intent.putExtra("healthyMallOrderNo", response.orderNo);
        intent.putExtra("healthyMallOrderCount", response.counts);
        intent.putExtra("healthyMallOrderPrice", response.totalPrice);
        intent.putExtra("myOrderGoodBeanAccount", activity.accountNames.get(0));
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(String code, String msg) {
        activity.submitEnabled = true;
        ToastUtil.show(activity, msg);
    }
}
