/*
 * Pull-to-refresh listener for the service history, 20 rows a page. A pull down asks page 1 again;
 * a pull up asks the page after the rows already held. Both requests carry the activity's current
 * search text, type filter, keyword and date range.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the service history down asks page 1 again, pulling it up the next page.
 */
public class HistoryRefreshListener implements OnRefreshListener2<ListView> {

	private final ServiceHistoryActivity activity;

	public HistoryRefreshListener(ServiceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// (n + 19) / 20 rounds up the pages held, so 40 rows ask page 3, 45 rows ask page 4, and
		// an empty list asks page 2.
		load((activity.historyItems.size() + 19) / 20 + 1);
	}

	private void load(int page) {
		activity.requestHistory(activity.searchInput.getText().toString(), activity.typeFilter, activity.keyword, "",
				activity.beginDate, activity.endDate, 20, page);
	}
}
