/*
 * Applies a rank picked in the fragment's popup: it marks the row, stores rankCode, labels the
 * rank field, closes the popup and searches again from page 1 with 20 rows.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.StringPopupAdapter;

/**
 * A rank chosen in the hospital search's rank popup (the first, 全部, clears it) filters the
 * search anew.
 */
public class RankPopupItemClickListener implements AdapterView.OnItemClickListener {

	private final MedicalHospitalFragment fragment;
	private final StringPopupAdapter adapter;

	public RankPopupItemClickListener(MedicalHospitalFragment fragment, StringPopupAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		// Here the first row clears the filter to null, not to an empty string.
		fragment.rankCode = position == 0 ? null : adapter.getItem(position);
		// The label takes the picked row's text even for row 0, so the first row's text shows when
		// the filter is cleared.
		fragment.searchRankText.setText(adapter.getItem(position));
		fragment.rankPopup.dismiss();
		fragment.searchHospitals(fragment.hospitalNameInput.getText().toString(),
				fragment.areaCode, fragment.cityCode, fragment.districtCode,
				fragment.rankCode, 20, 1);
	}
}
