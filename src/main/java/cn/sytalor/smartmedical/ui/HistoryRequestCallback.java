/*
 * Parses the free-question history response with Gson and hands its list to the activity's
 * showRecords. On failure it shows the server's message in a toast.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.FreeAskHistoryMessage.FreeAskHistoryResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The free questions of the days chosen: shown, newest first.
 */
public class HistoryRequestCallback extends HttpCallback {

	private final FreeAskHistoryActivity activity;

	public HistoryRequestCallback(FreeAskHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		// The list goes over as Gson parsed it, so it is null when the packet carries no list
		// field.
		activity.showRecords(new Gson().fromJson(packet, FreeAskHistoryResponse.class).getList());
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
