package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.protocol.bean.ServiceNotBoughtBean;

import java.util.List;

/**
 * Services found to buy: the doctor (or department) and hospital, what it is good at, the price.
 */
public class ServiceListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ServiceNotBoughtBean> services;

	public ServiceListAdapter(Context context, String serviceType, List<ServiceNotBoughtBean> services) {
		this.context = context;
		this.services = services;
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public ServiceNotBoughtBean getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ServiceNotBoughtBean s = services.get(position);
		String who = s.getDoctorName() != null ? s.getDoctorName() : s.getDeptName();
		((TextView) convertView.findViewById(android.R.id.text1)).setText(s.getServiceName() + "  " + who + "  ￥" + s.getPrice());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(s.getHospitalName() + "  " + s.getExpertArea());
		return convertView;
	}
}
