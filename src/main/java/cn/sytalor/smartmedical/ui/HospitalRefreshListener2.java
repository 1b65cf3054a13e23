/*
 * Pull-to-refresh listener for the favourite hospitals, 20 rows a page. A pull down reloads page
 * 1; a pull up asks the page after those held.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the favourite hospitals down loads page 1 again, pulling them up the next page.
 */
public class HospitalRefreshListener2 implements OnRefreshListener2<ListView> {

	private final MyHospitalCollectionFragment fragment;

	public HospitalRefreshListener2(MyHospitalCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadFavourites(20, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// (n + 19) / 20 rounds up the pages held: 20 rows ask page 2, 21 rows ask page 3, and an
		// empty list asks page 2.
		fragment.loadFavourites(20, (fragment.favouriteHospitals.size() + 19) / 20 + 1);
	}
}
