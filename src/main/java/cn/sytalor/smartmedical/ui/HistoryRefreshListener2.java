/*
 * Any pull on the free-question list calls loadHistory(50, 1), so this listener loads only the
 * first 50 rows and never pages.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the free questions asked: they are read again.
 */
public class HistoryRefreshListener2 implements OnRefreshListener<ListView> {

	private final FreeAskActivity activity;

	public HistoryRefreshListener2(FreeAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadHistory(50, 1);
	}
}
