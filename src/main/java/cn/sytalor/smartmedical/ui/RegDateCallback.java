/*
 * Refills the activity's regDates from the reply, leaving it empty when the reply has no list, and
 * shows the dates. On failure, the server message is shown as a toast.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.RegsDurDateMessage.RegsDurDateResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The doctor's registration dates of the next days: shown to choose from.
 */
public class RegDateCallback extends HttpCallback {

	private final DeptDoctorActivity activity;

	public RegDateCallback(DeptDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		RegsDurDateResponse response = new Gson().fromJson(packet, RegsDurDateResponse.class);
		// Clearing first keeps an earlier reply's dates from remaining; the same list object is
		// refilled, not replaced.
		activity.regDates.clear();
		if (response.getList() != null) {
			activity.regDates.addAll(response.getList());
		}
		activity.showRegDates(activity.regDates);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
