package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the hospital list down searches page 1 again, pulling it up loads the next page.
 */
public class HospitalRefreshListener implements OnRefreshListener2<ListView> {

	private final MedicalHospitalFragment fragment;

	public HospitalRefreshListener(MedicalHospitalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		search(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		search(fragment.hospitalDataList.size() / 20 + 1);
	}

	private void search(int pageNo) {
		fragment.searchHospitals(fragment.hospitalNameInput.getText().toString(),
				fragment.areaCode, fragment.cityCode, fragment.districtCode,
				fragment.rankCode, 20, pageNo);
	}
}
