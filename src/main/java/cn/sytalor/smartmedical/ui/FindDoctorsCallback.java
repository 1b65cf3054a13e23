/*
 * Replaces the doctor list with the reply's doctors and redraws it. A reply with no list leaves it
 * empty rather than keeping the old doctors.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.FindDoctorByHospitalMessage.FindDoctorResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The hospital's (or department's) doctors for a registration: the list shows them.
 */
public class FindDoctorsCallback extends HttpCallback {

	private final DeptDoctorActivity activity;

	public FindDoctorsCallback(DeptDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		FindDoctorResponse response = new Gson().fromJson(packet, FindDoctorResponse.class);
		activity.doctors.clear();
		if (response.getList() != null) {
			activity.doctors.addAll(response.getList());
		}
		activity.doctorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		// A failed request leaves the list as it was and only shows the server's message.
		ToastUtil.show(activity, msg);
	}
}
