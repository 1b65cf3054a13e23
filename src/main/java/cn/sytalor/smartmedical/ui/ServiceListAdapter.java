/*
 * Shows services as checkable rows and keeps the chosen ones in its own list, which
 * getSelectedServices returns directly rather than as a copy.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.sytalor.smartmedical.protocol.bean.ServiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A department's or doctor's services with their prices; a tapped one is chosen (or no more) for
 * the order.
 */
public class ServiceListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ServiceBean> services;
	/**
	 * The order of choosing is kept, since each toggle that chooses a service adds it at the end.
	 */
	private final ArrayList<ServiceBean> selected = new ArrayList<ServiceBean>();

	public ServiceListAdapter(BaseServiceFragment fragment, Context context, List<ServiceBean> services) {
		this.context = context;
		this.services = services;
	}

	public ArrayList<ServiceBean> getSelectedServices() {
		return selected;
	}

	public void toggle(ServiceBean service) {
		// remove returns false when the service was not chosen, so one call both unchooses and,
		// failing that, chooses. Both remove and contains go by ServiceBean's equals.
		if (!selected.remove(service)) {
			selected.add(service);
		}
		notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		ServiceBean s = services.get(position);
		// The root of the multiple-choice row layout is a CheckedTextView, so the recycled view is
		// cast directly.
		CheckedTextView text = (CheckedTextView) convertView;
		text.setText(s.getName() + "  ￥" + s.getPrice());
		text.setChecked(selected.contains(s));
		return convertView;
	}
}
