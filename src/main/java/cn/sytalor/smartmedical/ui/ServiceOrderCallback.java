/*
 * When the order is saved, shows the order number from the answer as a toast and closes the
 * confirmation activity. On failure it shows the message and keeps the activity open.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The mall's service's order saved (/hrs saveServiceRecord): its number shown, the confirmation closes; refused: the reason.
 */
public class ServiceOrderCallback extends HttpCallback {

	private final HealthyMallServiceOrPackageConfirmOrderActivity activity;

	public ServiceOrderCallback(HealthyMallServiceOrPackageConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		JsonObject answer = new Gson().fromJson(packet, JsonObject.class);
		// Without an orderNo field, the toast ends with an empty number.
		ToastUtil.show(activity, "下单成功，订单号：" + (answer.has("orderNo") ? answer.get("orderNo").getAsString() : ""));
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
