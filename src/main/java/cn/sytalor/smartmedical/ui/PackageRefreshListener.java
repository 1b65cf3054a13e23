/*
 * Reloads the hospital's packages 18 at a time. Pull-down asks for page 1 and pull-up asks for the
 * page after those shown; the refresh indicator is ended right after each request is made.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.GridView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the hospital's packages asks for them again (down: the first page; up: the next).
 */
public class PackageRefreshListener implements OnRefreshListener2<GridView> {

	private final HospitalPackageActivity activity;

	public PackageRefreshListener(HospitalPackageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.loadPackages(18, 1);
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The next page is count / 18 + 1 with integer division: 36 shown gives page 3, and 40
		// shown also gives page 3.
		activity.loadPackages(18, activity.refreshGridView.getRefreshableView().getCount() / 18 + 1);
		refreshView.onRefreshComplete();
	}
}
