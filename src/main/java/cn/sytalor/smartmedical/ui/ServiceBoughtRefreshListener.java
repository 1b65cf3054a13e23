/*
 * Turns the bought-services list's pull gestures into loadServices calls of 20 rows a page, always
 * with the mask flag false.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the bought services down asks page 1 again, pulling them up the next page.
 */
public class ServiceBoughtRefreshListener implements OnRefreshListener2<ListView> {

	private final ServiceBoughtFragment fragment;

	public ServiceBoughtRefreshListener(ServiceBoughtFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadServices(fragment.serviceType, 20, 1, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page is ceil(loaded/20)+1, so 40 rows give (40+19)/20+1 = 3 and an empty list
		// gives 1.
		fragment.loadServices(fragment.serviceType, 20, (fragment.services.size() + 19) / 20 + 1, false);
	}
}
