/*
 * Pull-to-refresh listener for three hospital lists, one owner per constructor. A pull down
 * searches page 1; a pull up derives the next page from the rows held. search passes the owner's
 * current filters with 20 rows a page, and HospitalListCallback then clears or appends.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ListView;

import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener2;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;

/**
 * Pulling a hospital list down searches page 1 again, pulling it up loads the next page (the
 * medical tab's, the hospital list's, the find-hospital screen's).
 */
public class HospitalRefreshListener implements OnRefreshListener2<ListView> {

	private final MedicalHospitalFragment fragment;
	private final HospitalFragment list;
	private final MedicalHospitalActivity activity;

	public HospitalRefreshListener(MedicalHospitalFragment fragment) {
		this(fragment, null, null);
	}

	public HospitalRefreshListener(HospitalFragment list) {
		this(null, list, null);
	}

	public HospitalRefreshListener(MedicalHospitalActivity activity) {
		this(null, null, activity);
	}

	private HospitalRefreshListener(MedicalHospitalFragment fragment, HospitalFragment list, MedicalHospitalActivity activity) {
		this.fragment = fragment;
		this.list = list;
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		search(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		int shown = fragment != null ? fragment.hospitalDataList.size()
				: list != null ? list.hospitals.size() : activity.hospitals.size();
		// Integer division counts only full pages: 40 rows ask page 3, 45 rows also ask page 3,
		// and an empty list asks page 1.
		search(shown / 20 + 1);
	}

	private void search(int pageNo) {
		if (fragment != null) {
			fragment.searchHospitals(fragment.hospitalNameInput.getText().toString(),
					fragment.areaCode, fragment.cityCode, fragment.districtCode,
					fragment.rankCode, 20, pageNo);
		} else if (list != null) {
			// The owners' search methods take their filters in different orders, so each call
			// lists them as that owner's method expects.
			list.searchHospitals(list.searchInput.getText().toString(), list.province, list.city,
					list.district, list.rank, 20, pageNo);
		} else {
			activity.searchHospitals(activity.searchInput.getText().toString(), activity.selectedProvince,
					activity.selectedCity, activity.selectedRank, activity.selectedArea, 20, pageNo);
		}
	}
}
