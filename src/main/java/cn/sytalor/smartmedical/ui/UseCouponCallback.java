package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.UseCouponMessage.ResponseCouponInfo;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * A coupon tried on the order (/mms useCoupon): usable, the price to pay after it is shown and no
 * other coupon is taken; else the server's reason.
 */
public class UseCouponCallback extends HttpCallback {

    private final MyOrderPaymentOrderActivity activity;

    public UseCouponCallback(MyOrderPaymentOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        ResponseCouponInfo info = new Gson().fromJson(packet, ResponseCouponInfo.class);
        if ("1".equals(info.getUsable())) {
            activity.canUseCoupon = false;
            activity.mPaymentEndPrice.setText(activity.getString(R.string.healthy_mall_price_unit,
                    String.format("%.2f", info.getTotalPrice())));
            activity.mPaymentEndLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(activity, info.getReason());
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(activity, msg);
    }
}
