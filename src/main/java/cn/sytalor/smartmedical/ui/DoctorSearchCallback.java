/*
 * Turns a doctor-search response into list rows for the search fragment, then refreshes its
 * adapter and ends the pull-to-refresh animation; a failure ends the animation and shows the
 * server's message.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.MedicalDoctorListMessage.DoctorListResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The doctor search's answer: page 1 replaces the list, a later page is added below it.
 */
public class DoctorSearchCallback extends HttpCallback {

	private final MedicalDoctorFragment fragment;

	public DoctorSearchCallback(MedicalDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		DoctorListResponse response = new Gson().fromJson(packet, DoctorListResponse.class);
		// A page number of 0 or 1 clears the old rows, so page 1 replaces them; any higher page
		// appends.
		if (response.getPageNum() <= 1) {
			fragment.doctorDataList.clear();
		}
		if (response.getList() != null) {
			fragment.doctorDataList.addAll(response.getList());
		}
		fragment.doctorAdapter.notifyDataSetChanged();
		// This runs after the adapter update, so the indicator stops only once the new rows are
		// shown.
		fragment.doctorList.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		fragment.doctorList.onRefreshComplete();
		// The fragment may already be detached when the answer arrives, and then there is no
		// context for the toast.
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
