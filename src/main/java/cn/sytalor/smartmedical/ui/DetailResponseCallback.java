/*
 * Serves two screens, chosen by the constructor. For RemoteDiagnosisDetailActivity it parses a
 * GetRemoteDiagnosisInfoResponse and shows its object. For ServiceDetailPageActivity it parses a
 * GetServiceDetailResponse, replaces the activity's service-detail list in place and notifies its
 * adapter. Failures show the message as a toast on whichever activity is set.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetRemoteDiagnosisInfoMessage.GetRemoteDiagnosisInfoResponse;
import cn.sytalor.smartmedical.protocol.platform.GetServiceDetailMessage.GetServiceDetailResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * An order's service details answered: listed; or a remote diagnosis's log answered: shown.
 */
public class DetailResponseCallback extends HttpCallback {

	private final ServiceDetailPageActivity activity;
	private final RemoteDiagnosisDetailActivity diagnosis;

	public DetailResponseCallback(ServiceDetailPageActivity activity) {
		this.activity = activity;
		this.diagnosis = null;
	}

	public DetailResponseCallback(RemoteDiagnosisDetailActivity diagnosis) {
		this.activity = null;
		this.diagnosis = diagnosis;
	}

	@Override
	public void onSuccess(String packet) {
		if (diagnosis != null) {
			GetRemoteDiagnosisInfoResponse log = new Gson().fromJson(packet, GetRemoteDiagnosisInfoResponse.class);
			// A reply without an object changes nothing on the diagnosis screen.
			if (log.getObj() != null) {
				diagnosis.showInfo(log.getObj());
			}
			return;
		}
		GetServiceDetailResponse response = new Gson().fromJson(packet, GetServiceDetailResponse.class);
		activity.serviceDetails.clear();
		if (response.getList() != null) {
			activity.serviceDetails.addAll(response.getList());
		}
		activity.detailAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		// Each constructor sets exactly one of the two fields, so the toast always gets a non-null
		// context.
		ToastUtil.show(activity != null ? activity : diagnosis, msg);
	}
}
