/*
 * Stores the chosen province and city codes on HospitalFragment and searches again with the
 * current text and rank, 20 per page from page 1.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.ProvinceBean;
import cn.sytalor.smartmedical.widget.AreaSelectPopup;

/**
 * The hospital list's province and city chosen: searched again, from page 1.
 */
public class AreaSelectListener implements AreaSelectPopup.OnAreaSelectListener {

	private final HospitalFragment fragment;

	public AreaSelectListener(HospitalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAreaSelect(ProvinceBean province, ProvinceBean.CityBean city) {
		fragment.province = province.getCode();
		fragment.city = city.getCode();
		// The district is cleared because a district picked earlier may not lie in the new city.
		fragment.district = "";
		fragment.searchHospitals(fragment.searchInput.getText().toString(), fragment.province,
				fragment.city, fragment.district, fragment.rank, 20, 1);
	}
}
