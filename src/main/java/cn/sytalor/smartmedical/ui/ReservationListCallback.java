/*
 * Fills the my-reservations list from one page of the platform's answer and stops the
 * pull-to-refresh indicator, whether the request succeeded or failed.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.RegRecordListMessage.RegRecordListResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * My reservations: page 1 replaces the list, a later page is added below it.
 */
public class ReservationListCallback extends HttpCallback {

	private final MyReservationActivity activity;

	public ReservationListCallback(MyReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		RegRecordListResponse response = new Gson().fromJson(packet, RegRecordListResponse.class);
		// The same packet is parsed a second time as raw JSON to read pageNum, which the typed
		// response is not used for.
		JsonObject page = new Gson().fromJson(packet, JsonObject.class);
		// A missing pageNum or a value of 1 or less clears the list; for pageNum 2 with 20
		// records, a list of 20 grows to 40.
		if (!page.has("pageNum") || page.get("pageNum").getAsInt() <= 1) {
			activity.reservations.clear();
		}
		if (response.getList() != null) {
			activity.reservations.addAll(response.getList());
		}
		activity.reservationAdapter.notifyDataSetChanged();
		activity.reservationListView.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		// The indicator is stopped here too, and the list shown is kept as it was.
		activity.reservationListView.onRefreshComplete();
		ToastUtil.show(activity, msg);
	}
}
