package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the department services (or the remote diagnosis results) down loads page 1 again,
 * pulling them up the next page.
 */
public class ServiceRefreshListener implements OnRefreshListener2<ListView> {

	private final DeptServiceFragment fragment;
	private final RemoteDiagnosisResultActivity results;

	public ServiceRefreshListener(DeptServiceFragment fragment) {
		this.fragment = fragment;
		this.results = null;
	}

	public ServiceRefreshListener(RemoteDiagnosisResultActivity results) {
		this.fragment = null;
		this.results = results;
	}

	private boolean results(int page) {
		if (results != null) {
			results.searchServices(results.searchInput.getText().toString(), results.typeFilter, results.statusFilter,
					results.beginDate, results.endDate, 20, page);
		}
		return results != null;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (results(1)) {
			return;
		}
		fragment.loadServices(20, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (results != null && results(results.services.size() / 20 + 1)) {
			return;
		}
		fragment.loadServices(20, fragment.depts.size() / 20 + 1);
	}
}
