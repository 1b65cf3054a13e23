package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.ProvinceBean;
import cn.sytalor.smartmedical.widget.AreaSelectPopup;

/**
 * The find-hospital screen's province and city chosen: the city's districts offered in the area
 * picker, and searched again, from page 1.
 */
public class HospitalRankClickListener implements AreaSelectPopup.OnAreaSelectListener {

	private final MedicalHospitalActivity activity;

	public HospitalRankClickListener(MedicalHospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAreaSelect(ProvinceBean province, ProvinceBean.CityBean city) {
		activity.selectedProvince = province.getCode();
		activity.selectedCity = city.getCode();
		activity.selectedArea = "";
		activity.areas.clear();
		activity.areas.addAll(city.getAreas());
		activity.initAreaPopup();
		activity.searchHospitals(activity.searchInput.getText().toString(), activity.selectedProvince,
				activity.selectedCity, activity.selectedRank, activity.selectedArea, 20, 1);
	}
}
