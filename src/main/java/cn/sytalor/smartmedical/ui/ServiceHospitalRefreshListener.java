/*
 * Maps the hospital list's pull gestures to searchServices with type "1" and 20 rows a page,
 * reusing the fragment's current search words and its area and rank filters.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the service search's hospital list down searches page 1 again, pulling it up loads the
 * next page.
 */
public class ServiceHospitalRefreshListener implements OnRefreshListener2<ListView> {

	private final MedicalServiceFragment fragment;

	public ServiceHospitalRefreshListener(MedicalServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		search(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is ceil(loaded/20)+1, so 20 hospitals give (20+19)/20+1 = 2.
		search((fragment.hospitalDataList.size() + 19) / 20 + 1);
	}

	/**
	 * The filters are read at call time, so whatever area or rank is set now applies to this page.
	 */
	private void search(int pageNo) {
		fragment.searchServices(fragment.serviceNameInput.getText().toString(),
				fragment.areaCode, fragment.cityCode, fragment.districtCode,
				fragment.rankCode, "1", 20, pageNo);
	}
}
