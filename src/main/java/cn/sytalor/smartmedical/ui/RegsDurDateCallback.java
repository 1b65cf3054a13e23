/*
 * Parses the dates reply with Gson, stores its list on the fragment and passes the same list to
 * the fragment's dialog. On failure, a toast is shown only while the fragment is attached to an
 * activity.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.RegsDurDateMessage.RegsDurDateResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The chosen doctor's registration dates: shown in the dates dialog.
 */
public class RegsDurDateCallback extends HttpCallback {

	private final MedicalDoctorFragment fragment;

	public RegsDurDateCallback(MedicalDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		RegsDurDateResponse response = new Gson().fromJson(packet, RegsDurDateResponse.class);
		fragment.regsDurDateList = response.getList();
		fragment.showRegsDurDateDialog(response.getList());
	}

	@Override
	public void onFailure(String code, String msg) {
		// getActivity is null once the fragment is detached, so the toast is skipped then.
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
