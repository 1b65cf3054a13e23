/*
 * Reruns the doctor search with the fragment's current filters and a page size of 20, from page 1
 * on pull-down and from the next page on pull-up.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the doctor list down searches page 1 again, pulling it up loads the next page.
 */
public class DoctorRefreshListener implements OnRefreshListener2<ListView> {

	private final MedicalDoctorFragment fragment;

	public DoctorRefreshListener(MedicalDoctorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		search(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pages needed for the rows held, rounded up, plus one: 40 rows give (40+19)/20+1 = 3, 41
		// rows give 4, and 0 rows give 1.
		search((fragment.doctorDataList.size() + 19) / 20 + 1);
	}

	private void search(int pageNo) {
		fragment.searchDoctors(fragment.doctorNameInput.getText().toString(), fragment.areaCode,
				fragment.districtCode, fragment.hospitalCode, fragment.deptCode,
				fragment.jobTitle, 20, pageNo);
	}
}
