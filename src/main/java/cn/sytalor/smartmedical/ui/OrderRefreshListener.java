/*
 * Pull-to-refresh for my service orders, with pages of 20.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling my service orders down asks page 1 again, pulling them up the next page.
 */
public class OrderRefreshListener implements OnRefreshListener2<ListView> {

	private final ServiceOrderActivity activity;

	public OrderRefreshListener(ServiceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down asks for page 1, which replaces the list.
		activity.requestOrders(activity.keyword, 20, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A size not divisible by 20 means the last page was short, so there are no more pages and
		// the spinner just stops.
		if (activity.orders.size() % 20 != 0) {
			refreshView.onRefreshComplete();
			return;
		}
		// The next page is size/20 + 1, so 40 orders ask for page 3.
		activity.requestOrders(activity.keyword, 20, activity.orders.size() / 20 + 1);
	}
}
