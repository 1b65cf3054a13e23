/*
 * Receives a department-list reply for one of two owners, chosen by the constructor. The service
 * search fragment gets the platform's departments, parsed as BaseDeptListResponse, and then opens
 * its department popup. The hospital home page gets the departments nested in
 * GetHospitalBaseDeptResponse's hospital info. Either way the owner's list is cleared and refilled
 * in place, then its adapter is notified.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetHospitalBaseDeptMessage.GetHospitalBaseDeptResponse;
import cn.sytalor.smartmedical.protocol.platform.SearchBaseDeptListMessage.BaseDeptListResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The hospital's departments: listed on its home page.
 */
public class DeptListCallback extends HttpCallback {

	private final HospitalHomeActivity activity;
	private final ServiceSearchFragement search;

	public DeptListCallback(HospitalHomeActivity activity) {
		this.activity = activity;
		this.search = null;
	}

	/** The platform's departments: listed in the service search's department popup, which opens. */
	public DeptListCallback(ServiceSearchFragement search) {
		this.activity = null;
		this.search = search;
	}

	@Override
	public void onSuccess(String packet) {
		if (search != null) {
			BaseDeptListResponse depts = new Gson().fromJson(packet, BaseDeptListResponse.class);
			// Cleared before the null check, so a reply with no list opens an empty popup rather
			// than showing stale departments.
			search.depts.clear();
			if (depts.getList() != null) {
				search.depts.addAll(depts.getList());
			}
			search.deptAdapter.notifyDataSetChanged();
			search.showDeptPopup();
			return;
		}
		GetHospitalBaseDeptResponse response = new Gson().fromJson(packet, GetHospitalBaseDeptResponse.class);
		activity.deptList.clear();
		// Either the hospital info or its department list may be absent, and both cases end in an
		// empty list.
		if (response.getHospitalInfo() != null && response.getHospitalInfo().getDepts() != null) {
			activity.deptList.addAll(response.getHospitalInfo().getDepts());
		}
		activity.deptAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity != null ? activity : search.getActivity(), msg);
	}
}
