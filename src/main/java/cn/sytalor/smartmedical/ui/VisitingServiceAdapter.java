/*
 * Lists home-visit bookings in the platform's two-line row: service and provider above, booking
 * day and state below, each pair joined by two spaces. The adapter keeps the caller's list itself,
 * so the caller changes that list and then calls notifyDataSetChanged.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.protocol.platform.GetHomeServiceBooksMessage.VisitingService;

import java.util.List;

/**
 * My home-visit bookings: the service and its provider, the day and the state.
 */
public class VisitingServiceAdapter extends BaseAdapter {

	private final Context context;
	private final List<VisitingService> services;

	public VisitingServiceAdapter(Context context, List<VisitingService> services) {
		this.context = context;
		this.services = services;
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public VisitingService getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position, not a booking's id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; a row is inflated only when none is handed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Both lines are rewritten for every row, so nothing from a recycled row's former booking
		// remains.
		VisitingService s = services.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(s.getServiceName() + "  " + s.getServiceProviderName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(s.getBookDate() + "  " + s.getStatus());
		return convertView;
	}
}
