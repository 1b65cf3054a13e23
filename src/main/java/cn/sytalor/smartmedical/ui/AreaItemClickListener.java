/*
 * Marks the tapped row in the popup adapter, stores the district code and shows its name, closes
 * the popup, then searches with the current text and every filter, 20 per page.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.PopupListAdapter;

/**
 * A district chosen on the find-hospital screen: shown, and searched again, from page 1.
 */
public class AreaItemClickListener implements AdapterView.OnItemClickListener {

	private final MedicalHospitalActivity activity;
	private final PopupListAdapter<?> adapter;

	public AreaItemClickListener(MedicalHospitalActivity activity, PopupListAdapter<?> adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		activity.selectedArea = activity.areas.get(position).getCode();
		activity.areaText.setText(activity.areas.get(position).getName());
		activity.areaPopup.dismiss();
		// Starting again at page 1 drops paging from the previous filter, while the province, city
		// and rank chosen earlier are kept.
		activity.searchHospitals(activity.searchInput.getText().toString(), activity.selectedProvince,
				activity.selectedCity, activity.selectedRank, activity.selectedArea, 20, 1);
	}
}
