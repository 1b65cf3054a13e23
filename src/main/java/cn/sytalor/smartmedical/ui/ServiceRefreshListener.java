/*
 * Pull listener for three screens, where each constructor sets one owner field. results(page)
 * sends the request to the search fragment or the results activity and reports whether one of them
 * took it. The pulls fall back to the department fragment's loadServices only when neither is set.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the department services (or the remote diagnosis results, or the services found) down
 * loads page 1 again, pulling them up the next page.
 */
public class ServiceRefreshListener implements OnRefreshListener2<ListView> {

	private final DeptServiceFragment fragment;
	private final RemoteDiagnosisResultActivity results;
	private final ServiceSearchFragement search;

	public ServiceRefreshListener(DeptServiceFragment fragment) {
		this.fragment = fragment;
		this.results = null;
		this.search = null;
	}

	public ServiceRefreshListener(RemoteDiagnosisResultActivity results) {
		this.fragment = null;
		this.results = results;
		this.search = null;
	}

	public ServiceRefreshListener(ServiceSearchFragement search) {
		this.fragment = null;
		this.results = null;
		this.search = search;
	}

	/**
	 * Each branch passes 20 rows a page along with that owner's current words and filters.
	 */
	private boolean results(int page) {
		if (search != null) {
			search.loadServices(search.serviceType, search.searchInput.getEditableText().toString(), search.deptCode,
					search.areaId, search.cityId, search.hospitalId, search.doctorCode, 20, page);
			return true;
		}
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
		// && binds tighter than ||, so each owner's page is computed only when that owner is set;
		// 40 loaded rows give (40+19)/20+1 = 3.
		if (search != null && results((search.services.size() + 19) / 20 + 1)
				|| results != null && results((results.services.size() + 19) / 20 + 1)) {
			return;
		}
		// The department page is counted from the fragment's depts list.
		fragment.loadServices(20, (fragment.depts.size() + 19) / 20 + 1);
	}
}
