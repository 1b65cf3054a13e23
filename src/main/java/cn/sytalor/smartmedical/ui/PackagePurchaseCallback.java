/*
 * Runs once the package order is saved. It builds an intent to ServiceOrderPaymentActivity
 * carrying the order number, the count of chosen services, the total amount and the stored user
 * account, starts that screen and finishes the confirmation screen.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The package's order saved: its payment opens (the order's number, count and total).
 */
public class PackagePurchaseCallback extends HttpCallback {

	private final ServiceOrderConfirmActivity activity;


	public PackagePurchaseCallback(ServiceOrderConfirmActivity activity, String commodityName) {
		this.activity = activity;

	}

	@Override
	public void onSuccess(String packet) {
		JsonObject answer = new Gson().fromJson(packet, JsonObject.class);
		Intent intent = new Intent();
		intent.setClass(activity, ServiceOrderPaymentActivity.class);
		// A missing orderNo field is sent as an empty string.
		intent.putExtra("SERVICE_ORDERNO", answer.has("orderNo") ? answer.get("orderNo").getAsString() : "");
		intent.putExtra("SERVICE_COUNT", activity.services.size());
		intent.putExtra("SERVICE_PRICE", activity.totalAmount);
		intent.putExtra("SERVICE_ACCOUNT", PreferenceUtil.getString("USER_ACCOUNT", ""));
		activity.startActivity(intent);
		// finish follows startActivity, so the payment screen takes the confirmation's place in
		// the back stack.
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
