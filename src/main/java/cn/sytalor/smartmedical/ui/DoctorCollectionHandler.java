/*
 * Handles register messages from the doctor list. It records the tapped doctor on the fragment and
 * loads that doctor's registration dates from today through ten days later, as yyyy-MM-dd strings.
 * Other messages are ignored.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.sytalor.smartmedical.adapter.DoctorListAdapter;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

/**
 * A favourite doctor's register button: the doctor's registration dates of the next ten days.
 */
public class DoctorCollectionHandler extends Handler {

	private final MyDoctorCollectionFragment fragment;

	public DoctorCollectionHandler(MyDoctorCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == DoctorListAdapter.MSG_REGISTER) {
			fragment.doctor = (DoctorBean) msg.obj;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			String start = format.format(calendar.getTime());
			// The same Calendar is advanced after the start is formatted. E.g. a start on the 25th
			// of a 30-day month gives an end on the 5th of the next month, because Calendar rolls
			// the month over.
			calendar.add(Calendar.DATE, 10);
			fragment.loadRegsDurDate(fragment.doctor.getHospitalcode(), fragment.doctor.getCode(), start,
					format.format(calendar.getTime()));
		}
	}
}
