/*
 * Binds each ServiceOrderBean of a fixed list to a built-in two-line row: the order number and a
 * state word on top, with the item names and total price below.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.ServiceOrderBean;

import java.util.List;

/**
 * My service orders: the order's number and state, its services and total.
 */
public class ServiceOrderAdapter extends BaseAdapter {

	private final Context context;
	private final List<ServiceOrderBean> orders;

	public ServiceOrderAdapter(Context context, List<ServiceOrderBean> orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public ServiceOrderBean getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; the orders have no stable id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ServiceOrderBean order = orders.get(position);
		// State words come from a string array indexed by the order's status code; a code equal to
		// or past the array's length shows as empty text.
		String[] states = context.getResources().getStringArray(R.array.service_order_status);
		String state = order.getStatus() < states.length ? states[order.getStatus()] : "";
		StringBuilder names = new StringBuilder();
		for (ServiceOrderBean.OrderItem item : order.getOrderItems()) {
			// Flag 1 marks a single service and shows its service name; any other flag shows the
			// package name. Each name gets a trailing space, so items A and B give "A B ￥"
			// followed by the total.
			names.append(item.getFlag() == 1 ? item.getServiceName() : item.getServicePackageName()).append(' ');
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(order.getOrderNo() + "  " + state);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(names + "￥" + order.getTotalPrice());
		return convertView;
	}
}
