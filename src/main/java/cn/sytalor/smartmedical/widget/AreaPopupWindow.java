/*
 * Drives one popup list through three levels of the region table, using the province and city
 * fields as the current level. show clears both fields and lists provinces. Each click on a row
 * past the first either loads the next level from AddressDBHelper into the same list or, at the
 * district level, finishes. choose sends the result to the handler as a four-string array and
 * closes the popup.
 */
package cn.sytalor.smartmedical.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.Area;
import cn.sytalor.smartmedical.db.entitys.City;
import cn.sytalor.smartmedical.db.entitys.Province;
import cn.sytalor.smartmedical.db.helper.AddressDBHelper;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

/**
 * The area filter of the medical searches: province, then city, then district, from the local
 * region table; the first row of each list (全部) stops at the level above. The choice goes to the
 * owner's handler as {@link #MSG_AREA_SELECTED}, obj = {province id, city id, district id, name}
 * (null ids for levels not chosen).
 */
public class AreaPopupWindow implements AdapterView.OnItemClickListener {

	/**
	 * The what of the message sent to the handler; obj is the String[4] built in choose.
	 */
	public static final int MSG_AREA_SELECTED = 0x101;

	private final Handler handler;
	private final View anchor;
	private final AddressDBHelper addressDBHelper;
	private final PopupWindow popup;
	private final ListView list;
	private final ArrayAdapter<String> adapter;
	private final String allLabel;
	/**
	 * The lists behind the rows now shown, indexed by row position minus one because row 0 is the
	 * all label.
	 */
	private List<Province> provinces;
	private List<City> cities;
	private List<Area> areas;
	/**
	 * Province and city chosen so far; both null means the list shows provinces, and only city
	 * null means it shows cities.
	 */
	private Province province;
	private City city;

	public AreaPopupWindow(Activity activity, Handler handler, View anchor) {
		this.handler = handler;
		this.anchor = anchor;
		addressDBHelper = RoboGuice.getInjector(activity).getInstance(AddressDBHelper.class);
		allLabel = activity.getString(R.string.area_all);
		View content = LayoutInflater.from(activity).inflate(R.layout.base_popup_window, null);
		list = (ListView) content.findViewById(R.id.list);
		adapter = new ArrayAdapter<String>(activity, R.layout.base_popup_window_item,
				R.id.popup_item_text, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.search_popupwindow_bg));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
	}

	/** Opens the picker at its first level, the provinces. */
	public void show() {
		// Reopening always starts again at the provinces, dropping any earlier choice.
		province = null;
		city = null;
		provinces = addressDBHelper.getAllProvince();
		List<String> names = new ArrayList<String>();
		for (Province p : provinces) {
			names.add(p.getProvince());
		}
		fill(names);
		popup.showAsDropDown(anchor);
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	private void fill(List<String> names) {
		adapter.clear();
		// Row 0 is always the all label, which shifts every real entry down by one row.
		adapter.add(allLabel);
		adapter.addAll(names);
		adapter.notifyDataSetChanged();
		// The selection moves back to the top after the list is filled for a new level.
		list.setSelection(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 ends the pick at the deepest level already chosen; after picking a province, it
		// sends {province id, null, null, province name}.
		if (position == 0) {
			choose(city != null ? city.getCity() : province != null ? province.getProvince() : allLabel,
					null);
		} else if (province == null) {
			// This click picks a province and loads its cities into the same list; the popup stays
			// open.
			province = provinces.get(position - 1);
			cities = addressDBHelper.getAllCity(province.getProvinceID());
			List<String> names = new ArrayList<String>();
			for (City c : cities) {
				names.add(c.getCity());
			}
			fill(names);
		} else if (city == null) {
			city = cities.get(position - 1);
			areas = addressDBHelper.getAllArea(city.getCityID());
			List<String> names = new ArrayList<String>();
			for (Area a : areas) {
				names.add(a.getArea());
			}
			fill(names);
		} else {
			// At the district level a click finishes with that district's id and name.
			Area area = areas.get(position - 1);
			choose(area.getArea(), String.valueOf(area.getAreaID()));
		}
	}

	private void choose(String name, String areaId) {
		// The order is province id, city id, district id and name; each id is null when its level
		// was not chosen.
		String[] choice = { province == null ? null : String.valueOf(province.getProvinceID()),
				city == null ? null : String.valueOf(city.getCityID()), areaId, name };
		// The popup is dismissed before the message is sent, and the handler receives the message
		// on its own thread later.
		popup.dismiss();
		handler.obtainMessage(MSG_AREA_SELECTED, choice).sendToTarget();
	}
}
