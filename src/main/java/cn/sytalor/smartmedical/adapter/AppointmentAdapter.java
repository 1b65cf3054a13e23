package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.os.Handler;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

import java.util.List;

/**
 * The doctors of a hospital's registration: the same rows as the doctor search's, with their 挂号.
 */
public class AppointmentAdapter extends DoctorListAdapter {

	public AppointmentAdapter(Context context, Handler handler, List<DoctorBean> doctors, int layoutId) {
		super(context, handler, doctors, layoutId);
	}
}
