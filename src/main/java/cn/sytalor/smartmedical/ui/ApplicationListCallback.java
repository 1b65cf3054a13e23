/*
 * Parses the reply twice: into ApplicationListResponse for the items, and as a raw JsonObject to
 * read pageNum. A missing pageNum, or one of 1 or less, clears the list first; the items are then
 * appended, the adapter notified and the pull-to-refresh stopped.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetApplicationListMessage$ApplicationListResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * My applications: page 1 replaces the list, a later page is added below it.
 */
public class ApplicationListCallback extends HttpCallback {

	private final MyApplicationActivity activity;

	public ApplicationListCallback(MyApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		GetApplicationListMessage$ApplicationListResponse response = new Gson().fromJson(packet,
				GetApplicationListMessage$ApplicationListResponse.class);
		JsonObject page = new Gson().fromJson(packet, JsonObject.class);
		// Example: pageNum 3 keeps the rows already shown and appends page 3's; pageNum 1 or no
		// pageNum starts the list over.
		if (!page.has("pageNum") || page.get("pageNum").getAsInt() <= 1) {
			activity.applications.clear();
		}
		if (response.getList() != null) {
			activity.applications.addAll(response.getList());
		}
		activity.applicationAdapter.notifyDataSetChanged();
		activity.applicationListView.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.applicationListView.onRefreshComplete();
		ToastUtil.show(activity, msg);
	}
}
