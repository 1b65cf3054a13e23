/*
 * Loads a page of the free questions asked into the activity. A page of 1 or below clears
 * historyItems first, then the Gson-parsed list goes to showHistory.
 */
package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.FreeAskHistoryMessage.FreeAskHistoryResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The free questions asked: the first page replaces those shown, a later one is added.
 */
public class HistoryLoadCallback extends HttpCallback {

	private final FreeAskActivity activity;
	private final int page;

	public HistoryLoadCallback(FreeAskActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onSuccess(String packet) {
		// The page is fixed when the callback is built, so each request needs its own instance.
		if (page <= 1) {
			activity.historyItems.clear();
		}
		activity.showHistory(new Gson().fromJson(packet, FreeAskHistoryResponse.class).getList());
		// The pull-to-refresh indicator is stopped on success and on failure alike.
		activity.historyList.onRefreshComplete();
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.historyList.onRefreshComplete();
		ToastUtil.show(activity, msg);
	}
}
