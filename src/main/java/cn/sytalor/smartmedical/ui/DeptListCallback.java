package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetHospitalBaseDeptMessage.GetHospitalBaseDeptResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The hospital's departments: listed on its home page.
 */
public class DeptListCallback extends HttpCallback {

	private final HospitalHomeActivity activity;

	public DeptListCallback(HospitalHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		GetHospitalBaseDeptResponse response = new Gson().fromJson(packet, GetHospitalBaseDeptResponse.class);
		activity.deptList.clear();
		if (response.getHospitalInfo() != null && response.getHospitalInfo().getDepts() != null) {
			activity.deptList.addAll(response.getHospitalInfo().getDepts());
		}
		activity.deptAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
