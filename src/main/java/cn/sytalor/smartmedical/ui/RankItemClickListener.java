/*
 * Applies a rank picked in the popup: it marks the row, stores the rank filter, closes the popup
 * and searches again with the other stored filters.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.PopupListAdapter;

/**
 * A rank chosen on the find-hospital screen (the first, 全部, clears it): searched again, from
 * page 1.
 */
public class RankItemClickListener implements AdapterView.OnItemClickListener {

	private final MedicalHospitalActivity activity;
	private final PopupListAdapter<?> adapter;

	public RankItemClickListener(MedicalHospitalActivity activity, PopupListAdapter<?> adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		// Position 0 maps to an empty string, and any other row maps to its item's string value.
		activity.selectedRank = position == 0 ? "" : String.valueOf(adapter.getItem(position));
		activity.rankPopup.dismiss();
		// selectedRank is set before this call, so the search carries the new rank. Page 1 with 20
		// rows restarts the results.
		activity.searchHospitals(activity.searchInput.getText().toString(), activity.selectedProvince,
				activity.selectedCity, activity.selectedRank, activity.selectedArea, 20, 1);
	}
}
