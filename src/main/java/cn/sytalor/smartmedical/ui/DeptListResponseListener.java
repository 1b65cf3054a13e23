/*
 * Fills DeptFragment's department list from a BaseDeptListResponse reply, replacing its contents
 * in place and notifying the adapter; a reply without a list leaves it empty.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.SearchBaseDeptListMessage.BaseDeptListResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The platform's departments by group: the find-doctor screen's department list shows them.
 */
public class DeptListResponseListener extends HttpCallback {

	private final DeptFragment fragment;

	public DeptListResponseListener(DeptFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		BaseDeptListResponse response = new Gson().fromJson(packet, BaseDeptListResponse.class);
		fragment.depts.clear();
		if (response.getList() != null) {
			fragment.depts.addAll(response.getList());
		}
		fragment.deptAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		// The fragment may be detached by the time the reply arrives, in which case getActivity()
		// is null and no toast is shown.
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
