/*
 * Receives AreaPopupWindow's area-selected message for the hospital search fragment. It stores the
 * chosen codes on the fragment and reruns the search from page 1, 20 rows a page.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

import cn.sytalor.smartmedical.widget.AreaPopupWindow;

/**
 * The hospital search's handler: an area chosen in the area popup filters the search anew.
 */
public class HospitalHandler extends Handler {

	private final MedicalHospitalFragment fragment;

	public HospitalHandler(MedicalHospitalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == AreaPopupWindow.MSG_AREA_SELECTED) {
			// obj is read as an array whose first three items are the area, city and district
			// codes and whose fourth is the text shown.
			String[] area = (String[]) msg.obj;
			fragment.areaCode = area[0];
			fragment.cityCode = area[1];
			fragment.districtCode = area[2];
			fragment.searchAreaText.setText(area[3]);
			// The codes are stored before searching, so later paging by HospitalRefreshListener
			// keeps this area.
			fragment.searchHospitals(fragment.hospitalNameInput.getText().toString(),
					fragment.areaCode, fragment.cityCode, fragment.districtCode,
					fragment.rankCode, 20, 1);
		}
	}
}
