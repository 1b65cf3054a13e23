/*
 * Applies a rank picked in the popup: it marks the rank selected, stores it as the filter, shows
 * its label and closes the popup. It then searches page 1 again with the fragment's current type.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.StringPopupAdapter;

/**
 * A rank chosen in the service search's rank popup (the first, 全部, clears it) filters the
 * search anew.
 */
public class ServiceRankPopupItemClickListener implements AdapterView.OnItemClickListener {

	private final MedicalServiceFragment fragment;
	private final StringPopupAdapter adapter;

	public ServiceRankPopupItemClickListener(MedicalServiceFragment fragment, StringPopupAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		// Position 0 clears the filter to null, while its own label is still shown below.
		fragment.rankCode = position == 0 ? null : adapter.getItem(position);
		fragment.searchRankText.setText(adapter.getItem(position));
		fragment.rankPopup.dismiss();
		fragment.searchServices(fragment.serviceNameInput.getText().toString(),
				fragment.areaCode, fragment.cityCode, fragment.districtCode,
				fragment.rankCode, fragment.serviceType, 20, 1);
	}
}
