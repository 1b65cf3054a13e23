/*
 * Feeds a list of hospitals to a list or popup, one row per element, each showing only the
 * hospital's name in the popup_item_text view of the given layout. The list is kept by reference,
 * so the owner edits it in place and then calls notifyDataSetChanged.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;

import java.util.List;

/**
 * Hospitals to pick in a popup, by name.
 */
public class HospitalAdapter extends BaseAdapter {

	private final Context context;
	private final List<HospitalBean> hospitals;
	private final int layoutId;

	public HospitalAdapter(Context context, List<HospitalBean> hospitals, int layoutId) {
		this.context = context;
		this.hospitals = hospitals;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return hospitals.size();
	}

	@Override
	public HospitalBean getItem(int position) {
		return hospitals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with a hospital when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. A new one is inflated against parent without
		// attaching, so it gets the parent's layout params while the list view adds it itself.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
		((TextView) view.findViewById(R.id.popup_item_text)).setText(hospitals.get(position).getName());
		return view;
	}
}
