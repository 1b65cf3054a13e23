/*
 * Shows HospitalDeptBean entries as single-line rows of the platform's simple_list_item_1 layout,
 * one department name each, with the position as row id. getItem returns the bean itself, so a
 * click handler can read the chosen department.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.sytalor.smartmedical.protocol.bean.HospitalBean.HospitalDeptBean;

/**
 * A hospital's departments, by name.
 */
public class DeptListAdapter extends BaseAdapter {

	private final Context context;
	private final List<HospitalDeptBean> depts;

	public DeptListAdapter(Context context, List<HospitalDeptBean> depts) {
		this.context = context;
		this.depts = depts;
	}

	@Override
	public int getCount() {
		return depts.size();
	}

	@Override
	public HospitalDeptBean getItem(int position) {
		return depts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_1's root view is itself a TextView, which is why the row is cast
			// directly below; attachToRoot is false because the list adds the row itself.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(depts.get(position).getName());
		return convertView;
	}
}
