/*
 * Handles the department-service reply. The packet is parsed twice: once into DeptServiceResponse
 * for the departments, and once as a raw JsonObject to read pageNum. The fragment's depts list is
 * then replaced or extended, the adapter is refreshed and the pull-to-refresh state ends.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetHospitalServiceMessage.DeptServiceResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The hospital's departments with their services: page 1 replaces the list, a later page is added.
 */
public class HospitalServiceResponseListener extends HttpCallback {

	private final DeptServiceFragment fragment;

	public HospitalServiceResponseListener(DeptServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		DeptServiceResponse response = new Gson().fromJson(packet, DeptServiceResponse.class);
		// The second parse reads pageNum from the raw JSON.
		JsonObject page = new Gson().fromJson(packet, JsonObject.class);
		// A missing pageNum counts as page 1. For example, pageNum 1 or no pageNum clears the
		// list, while pageNum 2 keeps it and appends.
		if (!page.has("pageNum") || page.get("pageNum").getAsInt() <= 1) {
			fragment.depts.clear();
		}
		if (response.getKsmap() != null) {
			fragment.depts.addAll(response.getKsmap());
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		// The refresh indicator stops before the toast. The toast is skipped when getActivity()
		// returns null, as it does once the fragment is detached.
		fragment.listView.onRefreshComplete();
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
