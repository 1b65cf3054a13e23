/*
 * Replaces the fragment's service list with the answer's list and redraws it. There is no paging,
 * so each answer clears what was shown.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetServiceMessage.GetServiceResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A department's or doctor's services answered: listed.
 */
public class ServiceResponseListener extends HttpCallback {

	private final BaseServiceFragment fragment;

	public ServiceResponseListener(BaseServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		GetServiceResponse response = new Gson().fromJson(packet, GetServiceResponse.class);
		fragment.services.clear();
		// A missing list leaves the list empty.
		if (response.getList() != null) {
			fragment.services.addAll(response.getList());
		}
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		// Only toasts while the fragment is attached, since getActivity returns null otherwise.
		if (fragment.isAdded()) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
