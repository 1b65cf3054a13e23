/*
 * Parses the dates reply with Gson, keeps its list in the fragment's regsDurDates and hands the
 * same list, possibly null, to the fragment's dialog.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.RegsDurDateMessage.RegsDurDateResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A favourite doctor's registration dates: shown in the dates dialog.
 */
public class RegsDurDateCallback2 extends HttpCallback {

	private final MyDoctorCollectionFragment fragment;

	public RegsDurDateCallback2(MyDoctorCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		RegsDurDateResponse response = new Gson().fromJson(packet, RegsDurDateResponse.class);
		fragment.regsDurDates = response.getList();
		fragment.showRegsDurDateDialog(response.getList());
	}

	@Override
	public void onFailure(String code, String msg) {
		// A detached fragment has no activity to show a toast on, so the failure is dropped in
		// that case.
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
