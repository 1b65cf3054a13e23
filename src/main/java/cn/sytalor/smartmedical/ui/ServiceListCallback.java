/*
 * Merges a page of remote-diagnosis results into the activity's list and ends the pull-to-refresh
 * on both success and failure.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetRemoteDiagnosisResultMessage.RemoteDiagnosisResultResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The remote diagnosis results: page 1 replaces the list, a later page is added below it.
 */
public class ServiceListCallback extends HttpCallback {

	private final RemoteDiagnosisResultActivity activity;

	public ServiceListCallback(RemoteDiagnosisResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		RemoteDiagnosisResultResponse response = new Gson().fromJson(packet, RemoteDiagnosisResultResponse.class);
		// The packet is parsed a second time as a raw JsonObject to read pageNum.
		JsonObject page = new Gson().fromJson(packet, JsonObject.class);
		// No pageNum, or a pageNum of 1 or less, counts as the first page and clears the list;
		// pageNum 2 appends instead.
		if (!page.has("pageNum") || page.get("pageNum").getAsInt() <= 1) {
			activity.services.clear();
		}
		if (response.getList() != null) {
			activity.services.addAll(response.getList());
		}
		activity.serviceAdapter.notifyDataSetChanged();
		activity.serviceList.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		// Ending the refresh here too stops the pull indicator after a failed request.
		activity.serviceList.onRefreshComplete();
		ToastUtil.show(activity, msg);
	}
}
