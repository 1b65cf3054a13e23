/*
 * Applies a chosen hospital rank: marks the row, stores the rank (the item's text, or empty for
 * position 0), closes the popup and reruns the hospital search with the current text, region and
 * rank.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.PopupListAdapter;

/**
 * A rank chosen in the hospital list (the first, 全部, clears it): searched again, from page 1.
 */
public class PopupRankClickListener implements AdapterView.OnItemClickListener {

	private final HospitalFragment fragment;
	private final PopupListAdapter<?> adapter;

	public PopupRankClickListener(HospitalFragment fragment, PopupListAdapter<?> adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		// Position 0 stores an empty string instead of its label.
		fragment.rank = position == 0 ? "" : String.valueOf(adapter.getItem(position));
		fragment.rankPopup.dismiss();
		fragment.searchHospitals(fragment.searchInput.getText().toString(), fragment.province,
				fragment.city, fragment.district, fragment.rank, 20, 1);
	}
}
