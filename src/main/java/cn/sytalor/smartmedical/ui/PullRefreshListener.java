/*
 * Turns the list's pull gestures into page requests that keep the current date text and status
 * filter, with 20 rows a page.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling my applications down asks page 1 again, pulling them up the next page.
 */
public class PullRefreshListener implements OnRefreshListener2<ListView> {

	private final MyApplicationActivity activity;

	public PullRefreshListener(MyApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page number is ceil(size / 20) + 1. For example, 40 rows give 59 / 20 = 2, so
		// page 3 is asked, and 0 rows give page 1.
		load((activity.applications.size() + 19) / 20 + 1);
	}

	private void load(int page) {
		// Slashes in the shown date become hyphens before the request.
		activity.requestApplications(activity.calendarText.getText().toString().replaceAll("/", "-"),
				activity.status, 20, page);
	}
}
