/*
 * Fills the doctor page with the doctor's services from the server. The activity's services list
 * is replaced, and a fresh text adapter is built from it in the same order. Row positions
 * therefore match the indexes that the service click listener reads.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ArrayAdapter;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetServiceMessage.GetServiceResponse;
import cn.sytalor.smartmedical.protocol.platform.GetServiceMessage.ServeiceBean;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The doctor's services: listed on the doctor's page, each with its price.
 */
public class DoctorServicesResponseListener extends HttpCallback {

	private final DoctorActivity activity;

	public DoctorServicesResponseListener(DoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		GetServiceResponse response = new Gson().fromJson(packet, GetServiceResponse.class);
		// The list is cleared even when the answer has no list, so stale services never remain.
		activity.services.clear();
		if (response.getList() != null) {
			activity.services.addAll(response.getList());
		}
		// A new adapter is built on every answer, and its rows are added in the order of
		// activity.services.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		for (ServeiceBean service : activity.services) {
			// Each row reads as the name, two spaces, ￥ and the price; a name "A" with price 30
			// shows "A  ￥30".
			adapter.add(service.getName() + "  ￥" + service.getPrice());
		}
		activity.servicesList.setAdapter(adapter);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
