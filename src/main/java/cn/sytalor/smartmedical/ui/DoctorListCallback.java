/*
 * Replaces MyDoctorBoughtFragment's doctors with the getYsmap() list of a GetBoughtDoctorResponse
 * reply and has the fragment show them; a reply without that list shows none.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetBoughtDoctorServiceMessage.GetBoughtDoctorResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The user's signed doctors: a page each.
 */
public class DoctorListCallback extends HttpCallback {

	private final MyDoctorBoughtFragment fragment;

	public DoctorListCallback(MyDoctorBoughtFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		GetBoughtDoctorResponse response = new Gson().fromJson(packet, GetBoughtDoctorResponse.class);
		fragment.doctors.clear();
		if (response.getYsmap() != null) {
			fragment.doctors.addAll(response.getYsmap());
		}
		fragment.showDoctors(fragment.doctors);
	}

	@Override
	public void onFailure(String code, String msg) {
		// Skips the toast when the fragment is no longer attached, since getActivity() is then
		// null.
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
