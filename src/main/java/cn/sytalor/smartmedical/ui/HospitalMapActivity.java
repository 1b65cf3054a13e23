/*
 * Shows a hospital on a Baidu map. It makes sure the application-wide BMapManager exists, sets up
 * the map view at zoom level 16 and starts a reverse-geocode search on the hospital's coordinates,
 * with results going to MapSearchListener. The map view's pause, resume, destroy and state-saving
 * callbacks are forwarded from the activity's own lifecycle.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.MapKeyListener;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 医院地图界面
 *
 */
public class HospitalMapActivity extends BaseActivity{
	private GeoPoint point;
	MapView mapView = null;
	private MKSearch search = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SmartMedicalApplication app = (SmartMedicalApplication)getApplication();
		// Created once and kept on the application object; it must exist before it is passed to
		// MKSearch.init below.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplicationContext());
            app.mapManager.init(new MapKeyListener());
		}
		setContentView(R.layout.activity_hospital_map);
		this.setTitle("电子地图");
		mapView = (MapView) findViewById(R.id.bmapView);
        mapView.getController().enableClick(true);
        mapView.getController().setZoom(16);
		search = new MKSearch();
		search.init(app.mapManager, new MapSearchListener(this));
		HospitalBean hospital = (HospitalBean) getIntent().getExtras().getSerializable("hospital");
		// Missing or blank coordinates show a toast and stop before any search runs.
		if (hospital.getLat() == null || hospital.getLat().trim().isEmpty() ||
				hospital.getLng() == null || hospital.getLng().trim().isEmpty()) {
			ToastUtil.showToast(getApplicationContext(), "医院坐标获取失败");
			return;
		}
		double lat = Double.parseDouble(hospital.getLat().trim());
		double lng = Double.parseDouble(hospital.getLng().trim());
		
		// GeoPoint takes whole microdegrees, so a latitude of 39.915 becomes 39915000; the cast
		// drops any further digits.
		point = new GeoPoint((int)(lat*1E6), (int)(lng*1E6));
		
		search.reverseGeocode(point);
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The map view and the search are torn down before the base class finishes destroying the
		// activity.
		mapView.destroy();
		search.destory();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}
}
