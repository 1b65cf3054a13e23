package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetServiceDetailMessage.GetServiceDetailResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * An order's service details answered: listed.
 */
public class DetailResponseCallback extends HttpCallback {

	private final ServiceDetailPageActivity activity;

	public DetailResponseCallback(ServiceDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		GetServiceDetailResponse response = new Gson().fromJson(packet, GetServiceDetailResponse.class);
		activity.serviceDetails.clear();
		if (response.getList() != null) {
			activity.serviceDetails.addAll(response.getList());
		}
		activity.detailAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
