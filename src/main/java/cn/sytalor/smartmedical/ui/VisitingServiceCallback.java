/*
 * Refills the bookings list from the platform's answer and ends the pull-to-refresh in both
 * outcomes, so its spinner stops on failure too.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetHomeServiceBooksMessage.GetHomeServiceBooksResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * My home-visit bookings answered: listed.
 */
public class VisitingServiceCallback extends HttpCallback {

	private final MyVisitingServiceActivity activity;

	public VisitingServiceCallback(MyVisitingServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		GetHomeServiceBooksResponse response = new Gson().fromJson(packet, GetHomeServiceBooksResponse.class);
		// The old entries go first, so a missing list in the answer leaves the screen empty rather
		// than stale.
		activity.visitingServices.clear();
		if (response.getList() != null) {
			activity.visitingServices.addAll(response.getList());
		}
		activity.adapter.notifyDataSetChanged();
		activity.serviceList.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		// On failure the old entries stay and the message is toasted.
		activity.serviceList.onRefreshComplete();
		ToastUtil.show(activity, msg);
	}
}
