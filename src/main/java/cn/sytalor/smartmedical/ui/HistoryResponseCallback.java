/*
 * Handles a service-history page response. The packet is parsed twice, once into the typed
 * response and once as a raw JsonObject to read pageNum. The result fills the activity's shared
 * historyItems list, after which the adapter and the pull-to-refresh view are updated.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetServiceHistoryMessage.GetServiceHistoryResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The service history: page 1 replaces the list, a later page is added below it.
 */
public class HistoryResponseCallback extends HttpCallback {

	private final ServiceHistoryActivity activity;

	public HistoryResponseCallback(ServiceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		GetServiceHistoryResponse response = new Gson().fromJson(packet, GetServiceHistoryResponse.class);
		// The raw parse exists only to check whether pageNum is present and read its value.
		JsonObject page = new Gson().fromJson(packet, JsonObject.class);
		// A missing pageNum, or one of 0 or 1, replaces the list; page 3 leaves the held rows and
		// appends below them.
		if (!page.has("pageNum") || page.get("pageNum").getAsInt() <= 1) {
			activity.historyItems.clear();
		}
		if (response.getList() != null) {
			activity.historyItems.addAll(response.getList());
		}
		activity.historyAdapter.notifyDataSetChanged();
		// The spinner is stopped on success and on failure, so a pull never stays stuck waiting.
		activity.serviceListView.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.serviceListView.onRefreshComplete();
		ToastUtil.show(activity, msg);
	}
}
