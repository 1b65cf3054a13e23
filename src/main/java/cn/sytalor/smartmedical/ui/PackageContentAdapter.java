/*
 * Backs the list of a package's services. Each row is a plain TextView built from that service's
 * name, count and price.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.protocol.bean.ServiceBean;

import java.util.List;

/**
 * The services in a package: each its name, count and price.
 */
public class PackageContentAdapter extends BaseAdapter {

	private final PackageServiceDetailActivity activity;
	private final List<ServiceBean> services;

	public PackageContentAdapter(PackageServiceDetailActivity activity, List<ServiceBean> services) {
		this.activity = activity;
		this.services = services;
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public ServiceBean getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; otherwise a new one is built with
		// the activity as its context.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		ServiceBean s = services.get(position);
		row.setPadding(10, 10, 10, 10);
		// For example, name Checkup, count 2 and price 100 give "Checkup ×2  ￥100".
		row.setText(s.getName() + " ×" + s.getCount() + "  ￥" + s.getPrice());
		return row;
	}
}
