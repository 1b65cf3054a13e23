/*
 * Renders a list of ServiceDetailBean as the platform's two-line rows, reusing the recycled row
 * whenever the list view passes one.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.protocol.bean.ServiceDetailBean;

import java.util.List;

/**
 * 服务明细: each service of the order, its provider, price, and how many of those bought are used.
 */
public class ServiceDetailAdapter extends BaseAdapter {

	private final Context context;
	private final List<ServiceDetailBean> details;

	public ServiceDetailAdapter(Context context, ServiceDetailPageActivity activity, List<ServiceDetailBean> details) {
		this.context = context;
		this.details = details;
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public ServiceDetailBean getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled row is given; a reused row keeps its two
			// TextViews, and only their text changes below.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Line one is name and price; line two is the provider, then used over bought, so
		// usedCount 1 of count 3 shows 已使用1/3.
		ServiceDetailBean d = details.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(d.getServiceName() + "  ￥" + d.getPrice());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				d.getServiceProviderName() + "  已使用" + d.getUsedCount() + "/" + d.getCount());
		return convertView;
	}
}
