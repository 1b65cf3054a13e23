/*
 * Turns a department-details reply into a DeptBean for DeptHomeActivity.showDept, or shows the
 * failure message as a toast. Gson first reads the reply as a tree to get its "info" object, then
 * maps that object onto the bean.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.DeptBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The department's page: its information ("info") shown, with its services.
 */
public class DeptInfoResponseListener extends HttpCallback {

	private final DeptHomeActivity activity;
	private final String hospitalId;

	public DeptInfoResponseListener(DeptHomeActivity activity, String hospitalId) {
		this.activity = activity;
		this.hospitalId = hospitalId;
	}

	@Override
	public void onSuccess(String packet) {
		JsonObject info = new Gson().fromJson(packet, JsonObject.class).getAsJsonObject("info");
		DeptBean dept = new Gson().fromJson(info, DeptBean.class);
		// A reply without a hospital id gets the one passed to the constructor, so the page still
		// knows its hospital.
		if (dept.getHospitalId() == null) {
			dept.setHospitalId(hospitalId);
		}
		activity.showDept(dept);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
