package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Rows of a hospital list: picture, name, rank and address.
 */
public class HospitalListAdapter extends BaseAdapter {

	private final Context context;
	private final List<HospitalBean> hospitals;
	private final int layoutId;
	/** The picture each row's image view shows, so a rebound row loads only a new one. */
	private final WeakHashMap<ImageView, String> shownPictures = new WeakHashMap<ImageView, String>();

	public HospitalListAdapter(Context context, List<HospitalBean> hospitals, int layoutId) {
		this.context = context;
		this.hospitals = hospitals;
		this.layoutId = layoutId;
	}

	/** Forgets the pictures shown, so that every row loads its picture again. */
	public void refresh() {
		shownPictures.clear();
	}

	/** The hospital search screen's name for {@link #refresh()}. */
	public void resetSelection() {
		refresh();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layoutId, parent, false);
		HospitalBean hospital = hospitals.get(position);
		((TextView) view.findViewById(R.id.hospital_item_name)).setText(hospital.getName());
		((TextView) view.findViewById(R.id.hospital_item_rank)).setText(hospital.getRank());
		((TextView) view.findViewById(R.id.hospital_item_address)).setText(hospital.getAddress());
		ImageView picture = (ImageView) view.findViewById(R.id.hospital_item_image);
		String url = String.valueOf(hospital.getPicUrl());
		if (!url.equals(shownPictures.get(picture))) {
			ImageLoader.display(picture, hospital.getPicUrl(), R.drawable.hospital_default);
			shownPictures.put(picture, url);
		}
		return view;
	}
}
