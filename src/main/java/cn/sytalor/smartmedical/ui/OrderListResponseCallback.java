/*
 * Receives a page of service orders and merges it into the screen's list. The same packet is
 * parsed twice: once as the typed response, once as a raw JSON object for pageNum.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetServiceOrderMessage.GetServiceOrderResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * My service orders: page 1 replaces the list, a later page is added below it.
 */
public class OrderListResponseCallback extends HttpCallback {

	private final ServiceOrderActivity activity;

	public OrderListResponseCallback(ServiceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		GetServiceOrderResponse response = new Gson().fromJson(packet, GetServiceOrderResponse.class);
		JsonObject page = new Gson().fromJson(packet, JsonObject.class);
		// A missing pageNum, or a pageNum of 1 or below, clears the list first. A pageNum of 3
		// appends.
		if (!page.has("pageNum") || page.get("pageNum").getAsInt() <= 1) {
			activity.orders.clear();
		}
		// A null list adds nothing, but the refresh still completes.
		if (response.getList() != null) {
			activity.orders.addAll(response.getList());
		}
		activity.orderAdapter.notifyDataSetChanged();
		// The pull-to-refresh spinner is stopped on both success and failure, so it never hangs.
		activity.orderList.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.orderList.onRefreshComplete();
		ToastUtil.show(activity, msg);
	}
}
