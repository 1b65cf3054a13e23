/*
 * Reuses DoctorListAdapter's rows for a list of favourite doctors and, after each
 * notifyDataSetChanged, reports the list's size to a DoctorCollectionCallback so the screen can
 * show the count.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.FavouriteDoctorBean;
import cn.sytalor.smartmedical.ui.DoctorCollectionCallback;

/**
 * The favourite doctors, shown as the doctors' search shows them (register button included);
 * their count told to the callback.
 */
public class DoctorCollectionAdapter extends DoctorListAdapter {

	private final List<FavouriteDoctorBean> doctors;
	private final DoctorCollectionCallback callback;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public DoctorCollectionAdapter(Context context, Handler handler, List<FavouriteDoctorBean> doctors, int layoutId,
			DoctorCollectionCallback callback) {
		// The double cast changes only the static type: the parent receives this same list object,
		// so it and doctors always agree in content and size.
		super(context, handler, (List<DoctorBean>) (List) doctors, layoutId);
		this.doctors = doctors;
		this.callback = callback;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The callback is optional; with null this adapter acts as its parent.
		if (callback != null) {
			callback.onCountChanged(doctors.size());
		}
	}
}
