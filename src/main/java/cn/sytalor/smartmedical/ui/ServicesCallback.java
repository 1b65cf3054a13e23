package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetServiceMessage;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The hospital's services: the page shows the buttons of those it offers.
 */
public class ServicesCallback extends HttpCallback {

	private final HospitalActivity activity;

	public ServicesCallback(HospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		GetServiceMessage.GetServiceResponse response = new Gson().fromJson(packet, GetServiceMessage.GetServiceResponse.class);
		activity.services.clear();
		activity.selectedServiceCodes.clear();
		if (response.getList() != null) {
			for (GetServiceMessage.ServeiceBean service : response.getList()) {
				activity.services.add(service);
				activity.selectedServiceCodes.add(service.getCode());
			}
		}
		activity.addServiceViews();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
