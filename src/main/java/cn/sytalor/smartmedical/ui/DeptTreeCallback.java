/*
 * Adds a hospital's department tree from a DeptTreeResponse reply to HospitalDetailActivity's
 * depts and has the activity render them; failures show a toast.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.DeptTreeMessage.DeptTreeResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The hospital's department tree: shown on its introduction.
 */
public class DeptTreeCallback extends HttpCallback {

	private final HospitalDetailActivity activity;

	public DeptTreeCallback(HospitalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		DeptTreeResponse response = new Gson().fromJson(packet, DeptTreeResponse.class);
		if (response.getList() != null) {
			// The list is not cleared first, so each successful reply appends to whatever is
			// already there.
			activity.depts.addAll(response.getList());
		}
		activity.renderDepts();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
