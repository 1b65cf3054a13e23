/*
 * Shows favourite hospitals one per row with name, rank and address, and reports the list size to
 * an optional callback whenever the data is announced as changed. The owner edits the list it
 * passed in, then calls notifyDataSetChanged. That refreshes the attached views first and then
 * hands over the new count, for example 0 after the last favourite is removed.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.FavouriteHospitalBean;
import cn.sytalor.smartmedical.ui.HospitalCollectionCallback;

/**
 * The favourite hospitals: name, rank and address; their count told to the callback.
 */
public class HospitalCollectionAdapter extends BaseAdapter {

	private final Context context;
	private final List<FavouriteHospitalBean> hospitals;
	private final int layoutId;
	/**
	 * May be null, in which case counts are simply not reported.
	 */
	private final HospitalCollectionCallback callback;

	public HospitalCollectionAdapter(Context context, List<FavouriteHospitalBean> hospitals, int layoutId,
			HospitalCollectionCallback callback) {
		this.context = context;
		this.hospitals = hospitals;
		this.layoutId = layoutId;
		this.callback = callback;
	}

	@Override
	public void notifyDataSetChanged() {
		// The base call runs first, so observers hear of the change before the callback gets the
		// count.
		super.notifyDataSetChanged();
		if (callback != null) {
			callback.onCountChanged(hospitals.size());
		}
	}

	@Override
	public int getCount() {
		return hospitals.size();
	}

	@Override
	public FavouriteHospitalBean getItem(int position) {
		return hospitals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled and every field is set again, so no text from an earlier hospital
		// remains.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
		FavouriteHospitalBean h = hospitals.get(position);
		((TextView) view.findViewById(R.id.hospital_item_name)).setText(h.getName());
		((TextView) view.findViewById(R.id.hospital_item_rank)).setText(h.getRank());
		((TextView) view.findViewById(R.id.hospital_item_address)).setText(h.getAddress());
		return view;
	}
}
