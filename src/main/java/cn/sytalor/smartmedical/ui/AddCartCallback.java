package cn.sytalor.smartmedical.ui;

import android.content.Context;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A good added to the cart (/mms addShoppingcart); the chooser has closed, so the answer is told
 * over the screen below.
 */
public class AddCartCallback extends HttpCallback {

    private final Context context;

    public AddCartCallback(HealthyMallChooseAttributeActivity activity) {
        this.context = activity.getApplicationContext();
    }

    @Override
    public void onSuccess(String packet) {
        ToastUtil.show(context, context.getString(R.string.healthy_mall_add_cart_success));
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(context, msg);
    }
}
