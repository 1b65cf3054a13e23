/*
 * Parses the dates reply with Gson, keeps its list in the activity's regsDurDates and shows it in
 * the activity's dialog. On failure, the server message is shown as a toast.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.RegsDurDateMessage.RegsDurDateResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The doctor's registration dates: shown in the dates dialog.
 */
public class RegsDurDateResponseListener extends HttpCallback {

	private final DoctorActivity activity;

	public RegsDurDateResponseListener(DoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		RegsDurDateResponse response = new Gson().fromJson(packet, RegsDurDateResponse.class);
		// If the reply has no list, null is stored and passed on.
		activity.regsDurDates = response.getList();
		activity.showRegsDurDateDialog(response.getList());
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
