/*
 * Replaces the fragment's package list with the parsed reply and tells its adapter to redraw. A
 * failure toasts the message, but only while the fragment still has an activity.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetPackageServiceMessage.PackageServiceResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The packages of the hospital, department or doctor: the list shows them.
 */
public class PackageListCallback extends HttpCallback {

	private final PackageServiceFragment fragment;

	public PackageListCallback(PackageServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		PackageServiceResponse response = new Gson().fromJson(packet, PackageServiceResponse.class);
		// Clearing before adding makes each reply replace the list; a null list in the reply
		// leaves it empty.
		fragment.packages.clear();
		if (response.getList() != null) {
			fragment.packages.addAll(response.getList());
		}
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		// getActivity returns null once the fragment is detached, and the toast needs that
		// context.
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
