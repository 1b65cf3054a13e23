/*
 * Shows each entry of the confirming activity's services list as a two-line row: the name on top
 * and the price with a yuan sign below. The adapter keeps no copy of the data; it reads the
 * activity's list on every call. After that list changes, the adapter must be notified before the
 * rows follow.
 */
package cn.sytalor.smartmedical.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceBean;

/**
 * The services or packages of the order being confirmed, with their prices.
 */
public class ConfirmServiceAdapter extends BaseAdapter {

	/**
	 * Owner of the services list; count, items and views are all read from it live.
	 */
	private final ServiceOrderConfirmActivity activity;

	public ConfirmServiceAdapter(ServiceOrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.services.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is, so only the two texts are set for each position.
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Object item = activity.services.get(position);
		String name;
		String price;
		// Anything that is not a ServiceBean is cast to PackageServiceBean, so the list may hold
		// only these two kinds.
		if (item instanceof ServiceBean) {
			name = ((ServiceBean) item).getName();
			price = ((ServiceBean) item).getPrice();
		} else {
			name = ((PackageServiceBean) item).getName();
			// A package's price is formatted to two decimals, so 12.5 shows as "12.50"; a
			// service's price string is shown unchanged.
			price = String.format("%.2f", ((PackageServiceBean) item).getPrice());
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText("￥" + price);
		return convertView;
	}
}
