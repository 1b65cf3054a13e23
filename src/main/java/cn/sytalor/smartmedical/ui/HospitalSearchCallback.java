/*
 * Fills the doctor search's hospital list from a hospital list response, replacing what was there,
 * then refreshes the popup's adapter and opens the popup. HospitalPopupItemClickListener reads
 * this same list by position. On failure a toast is shown only while the fragment is attached.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.MedicalHospitalListMessage.HospitalListResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The doctor search's hospital picker: the hospitals found fill it, then it opens.
 */
public class HospitalSearchCallback extends HttpCallback {

	private final MedicalDoctorFragment fragment;

	public HospitalSearchCallback(MedicalDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		HospitalListResponse response = new Gson().fromJson(packet, HospitalListResponse.class);
		// Cleared on every answer so that popup positions map only onto this response's hospitals.
		fragment.hospitalDataList.clear();
		if (response.getList() != null) {
			fragment.hospitalDataList.addAll(response.getList());
		}
		fragment.hospitalPopupAdapter.notifyDataSetChanged();
		fragment.showHospitalPopup();
	}

	@Override
	public void onFailure(String code, String msg) {
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
