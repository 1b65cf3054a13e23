package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Rows of a doctor list: picture, name, title, hospital and department, and a 挂号 button that
 * asks the owner's handler for the doctor's registration dates
 * ({@link #MSG_REGISTER}, obj = the doctor).
 */
public class DoctorListAdapter extends BaseAdapter {

	public static final int MSG_REGISTER = 0x201;

	private final Context context;
	private final Handler handler;
	private final List<DoctorBean> doctors;
	private final int layoutId;
	/** The picture each row's image view shows, so a rebound row loads only a new one. */
	private final WeakHashMap<ImageView, String> shownPictures = new WeakHashMap<ImageView, String>();

	public DoctorListAdapter(Context context, Handler handler, List<DoctorBean> doctors, int layoutId) {
		this.context = context;
		this.handler = handler;
		this.doctors = doctors;
		this.layoutId = layoutId;
	}

	/** Forgets the pictures shown, so that every row loads its picture again. */
	public void refresh() {
		shownPictures.clear();
	}

	@Override
	public int getCount() {
		return doctors.size();
	}

	@Override
	public DoctorBean getItem(int position) {
		return doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layoutId, parent, false);
		final DoctorBean doctor = doctors.get(position);
		((TextView) view.findViewById(R.id.doctor_item_name)).setText(doctor.getName());
		// the platform gives a title as its number in the titles' list (1 主任医师 …)
		String title = String.valueOf(doctor.getTitle()).trim();
		String[] titles = context.getResources().getStringArray(R.array.doctor_title);
		((TextView) view.findViewById(R.id.doctor_item_title)).setText(title.matches("[1-9]\\d*")
				&& Integer.parseInt(title) <= titles.length ? titles[Integer.parseInt(title) - 1] : title);
		((TextView) view.findViewById(R.id.doctor_item_hospital)).setText(
				doctor.getHospitalName() + " " + doctor.getDeptName());
		ImageView picture = (ImageView) view.findViewById(R.id.doctor_item_image);
		String url = String.valueOf(doctor.getPicUrl());
		if (!url.equals(shownPictures.get(picture))) {
			ImageLoader.display(picture, doctor.getPicUrl(), R.drawable.user_default);
			shownPictures.put(picture, url);
		}
		view.findViewById(R.id.doctor_item_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(MSG_REGISTER, doctor).sendToTarget();
			}
		});
		return view;
	}
}
