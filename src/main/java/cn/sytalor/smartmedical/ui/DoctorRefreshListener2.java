/*
 * Forwards the favourite-doctor list's pull gestures to the fragment's loader: a pull down asks
 * for page 1 again, and a pull up asks for the page after the ones already held.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the favourite doctors down loads page 1 again, pulling them up the next page.
 */
public class DoctorRefreshListener2 implements OnRefreshListener2<ListView> {

	private final MyDoctorCollectionFragment fragment;

	public DoctorRefreshListener2(MyDoctorCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadFavourites(2, 20, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is the rounded-up count of held pages plus one: 20 doctors gives 39/20 = 1, so
		// page 2; no doctors gives 19/20 = 0, so page 1.
		fragment.loadFavourites(2, 20, (fragment.favouriteDoctors.size() + 19) / 20 + 1);
	}
}
