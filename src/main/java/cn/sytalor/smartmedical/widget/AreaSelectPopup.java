package cn.sytalor.smartmedical.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.Area;
import cn.sytalor.smartmedical.db.entitys.City;
import cn.sytalor.smartmedical.db.entitys.Province;
import cn.sytalor.smartmedical.db.helper.AddressDBHelper;
import cn.sytalor.smartmedical.protocol.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

/**
 * The province and city picker of the search screens, from the region table: a province, then
 * one of its cities; the choice (the city with its districts) goes to the listener and its name
 * to the view it drops from. The service search's location: province, city and district picked
 * (the medical searches' area picker), shown in the location view and told to its listener.
 */
public class AreaSelectPopup implements AdapterView.OnItemClickListener {

	/** Told the province and the city chosen (the city with its districts). */
	public interface OnAreaSelectListener {
		void onAreaSelect(ProvinceBean province, ProvinceBean.CityBean city);
	}

	/** Told the ids picked (null for a level not chosen) and the name shown. */
	public interface OnLocationChangeListener {
		void onLocationChange(String provinceId, String cityId, String districtId, String name);
	}

	private final TextView anchor;
	private final AddressDBHelper addressDBHelper;
	private final PopupWindow popup;
	private final ArrayAdapter<String> adapter;
	private List<Province> provinces;
	private List<City> cities;
	private Province province;
	private OnAreaSelectListener listener;
	private final AreaPopupWindow picker;
	private OnLocationChangeListener locationListener;

	public AreaSelectPopup(Activity activity, TextView anchor) {
		this.anchor = anchor;
		addressDBHelper = RoboGuice.getInjector(activity).getInstance(AddressDBHelper.class);
		View content = LayoutInflater.from(activity).inflate(R.layout.base_popup_window, null);
		ListView list = (ListView) content.findViewById(R.id.list);
		adapter = new ArrayAdapter<String>(activity, R.layout.base_popup_window_item,
				R.id.popup_item_text, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		picker = new AreaPopupWindow(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				String[] choice = (String[]) msg.obj;
				AreaSelectPopup.this.anchor.setText(choice[3]);
				if (locationListener != null) {
					locationListener.onLocationChange(choice[0], choice[1], choice[2], choice[3]);
				}
			}
		}, anchor);
	}

	/** The hospital search's, the hospital list's and the service search's names for the listener. */
	public void setOnAreaSelectListener(OnAreaSelectListener listener) {
		this.listener = listener;
	}

	public void setOnSelectListener(OnAreaSelectListener listener) {
		this.listener = listener;
	}

	public void setOnLocationChangeListener(OnLocationChangeListener listener) {
		this.locationListener = listener;
	}

	/** Opens the picker at the provinces. */
	public void show() {
		if (locationListener != null) {
			picker.show();
			return;
		}
		province = null;
		provinces = addressDBHelper.getAllProvince();
		adapter.clear();
		for (Province p : provinces) {
			adapter.add(p.getProvince());
		}
		popup.showAsDropDown(anchor);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (province == null) {
			province = provinces.get(position);
			cities = addressDBHelper.getAllCity(province.getProvinceID());
			adapter.clear();
			for (City c : cities) {
				adapter.add(c.getCity());
			}
			return;
		}
		City city = cities.get(position);
		ProvinceBean p = new ProvinceBean(String.valueOf(province.getProvinceID()), province.getProvince(), null);
		List<ProvinceBean.AreaBean> areas = new ArrayList<ProvinceBean.AreaBean>();
		for (Area a : addressDBHelper.getAllArea(city.getCityID())) {
			areas.add(p.new AreaBean(String.valueOf(a.getAreaID()), a.getArea()));
		}
		ProvinceBean.CityBean c = p.new CityBean(String.valueOf(city.getCityID()), city.getCity(), areas);
		anchor.setText(city.getCity());
		popup.dismiss();
		if (listener != null) {
			listener.onAreaSelect(p, c);
		}
	}
}
