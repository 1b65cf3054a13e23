package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the department services down loads page 1 again, pulling them up the next page.
 */
public class ServiceRefreshListener implements OnRefreshListener2<ListView> {

	private final DeptServiceFragment fragment;

	public ServiceRefreshListener(DeptServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadServices(20, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadServices(20, fragment.depts.size() / 20 + 1);
	}
}
