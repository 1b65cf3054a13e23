package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.widget.AreaSelectPopup;

/**
 * A location picked for the service search: its city and district filter the services, asked anew.
 */
public class LocationChangeListener implements AreaSelectPopup.OnLocationChangeListener {

	private final ServiceSearchFragement fragment;

	public LocationChangeListener(ServiceSearchFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLocationChange(String provinceId, String cityId, String districtId, String name) {
		fragment.areaId = cityId == null ? "" : cityId;
		fragment.cityId = districtId == null ? "" : districtId;
		ServicesCallback.reload(fragment);
	}
}
