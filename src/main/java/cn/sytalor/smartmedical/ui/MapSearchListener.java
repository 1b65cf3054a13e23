package cn.sytalor.smartmedical.ui;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearchListener;

/**
 * The hospital's point found: the map shows it in the middle.
 */
public class MapSearchListener implements MKSearchListener {

	private final HospitalMapActivity activity;

	public MapSearchListener(HospitalMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		if (error == 0 && result != null) {
			activity.mapView.getController().setCenter(result.geoPt);
		}
	}
}
