/*
 * Parses the service-info answer with Gson and writes its description into the detail activity's
 * text view; a failure shows the message as a toast.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.bean.ServiceBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetBaseServiceInfoMessage.BaseServiceInfoResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The service's details: its description shown.
 */
public class ServiceInfoCallback extends HttpCallback {

	private final ServiceDetailActivity activity;

	public ServiceInfoCallback(ServiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ServiceBean info = new Gson().fromJson(packet, BaseServiceInfoResponse.class).getServicePackageInfo();
		// An answer without package info leaves the description as it was.
		if (info != null) {
			activity.serviceDescription.setText(info.getDescription());
		}
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
