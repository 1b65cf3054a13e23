/*
 * Fills the bought-services list from one page of the platform's answer, replacing it for page 1
 * and appending for later pages, and ends the pull-to-refresh in both outcomes.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetMyBoughtServicesMessage.GetMyBoughtServicesResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The bought services: page 1 replaces the list, a later page is added below it.
 */
public class ServiceBoughtCallback extends HttpCallback {

	private final ServiceBoughtFragment fragment;

	public ServiceBoughtCallback(ServiceBoughtFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		// A fragment that is no longer added has no activity to show in, so the answer is dropped
		// without touching its list or views.
		if (!fragment.isAdded()) {
			return;
		}
		GetMyBoughtServicesResponse response = new Gson().fromJson(packet, GetMyBoughtServicesResponse.class);
		JsonObject page = new Gson().fromJson(packet, JsonObject.class);
		// A missing pageNum or a value of 1 or less starts the list afresh.
		if (!page.has("pageNum") || page.get("pageNum").getAsInt() <= 1) {
			fragment.services.clear();
		}
		if (response.getList() != null) {
			fragment.services.addAll(response.getList());
		}
		fragment.boughtAdapter.notifyDataSetChanged();
		fragment.serviceList.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		// The same guard applies on failure: nothing is shown for a detached fragment.
		if (fragment.isAdded()) {
			fragment.serviceList.onRefreshComplete();
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
