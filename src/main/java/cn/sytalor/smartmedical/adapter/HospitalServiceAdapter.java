/*
 * Lists a hospital's departments in the platform's two-line row: the department name on top, and
 * below it one line naming all of its services. Prices are added only after setShowPrice(true).
 * The flag is read in getView, so a change appears as rows are next bound.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.sytalor.smartmedical.protocol.bean.DeptBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceBean;

/**
 * A hospital's departments with the services each offers, and their prices where they are shown.
 */
public class HospitalServiceAdapter extends BaseAdapter {

	private final Context context;
	private final List<DeptBean> depts;
	private final int background;
	/**
	 * Starts false, so prices are hidden until setShowPrice turns them on.
	 */
	private boolean showPrice;

	public HospitalServiceAdapter(Context context, List<DeptBean> depts, int background) {
		this.context = context;
		this.depts = depts;
		this.background = background;
	}

	public void setShowPrice(boolean showPrice) {
		this.showPrice = showPrice;
	}

	@Override
	public int getCount() {
		return depts.size();
	}

	@Override
	public DeptBean getItem(int position) {
		return depts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			// The background is applied only when a row is first inflated; recycled rows already
			// carry it.
			convertView.setBackgroundResource(background);
		}
		DeptBean dept = depts.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(dept.getName());
		StringBuilder services = new StringBuilder();
		// A department with a null service list gets an empty second line.
		if (dept.getServiceList() != null) {
			for (ServiceBean service : dept.getServiceList()) {
				// Services are joined by two spaces with nothing before the first. For example,
				// service A priced 20 and service B with no price, with showPrice on, give "A ￥20
				// B".
				services.append(services.length() == 0 ? "" : "  ").append(service.getName());
				if (showPrice && service.getPrice() != null) {
					services.append(" ￥").append(service.getPrice());
				}
			}
		}
		((TextView) convertView.findViewById(android.R.id.text2)).setText(services);
		return convertView;
	}
}
