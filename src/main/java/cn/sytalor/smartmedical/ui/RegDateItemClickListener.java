/*
 * Handles a tap in the registration dates dialog for one of two screens, set by the constructor
 * used. It dismisses the dialog and opens AppointmentActivity with the service, the doctor and the
 * tapped date. The registration screen passes its own service code, name and selected doctor. The
 * doctor page always passes the "yygh" service with its localized name.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.RegsDurDateBean;

/**
 * A date chosen in the doctor page's (or the hospital's) registration dates opens the booking.
 */
public class RegDateItemClickListener implements AdapterView.OnItemClickListener {

	private final DoctorActivity activity;
	private final DeptDoctorActivity registration;
	private final AlertDialog dialog;
	private final List<RegsDurDateBean> regsDurDates;

	/**
	 * Doctor-page variant; registration stays null, so onItemClick takes the doctor-page branch.
	 */
	public RegDateItemClickListener(DoctorActivity activity, AlertDialog dialog, List<RegsDurDateBean> regsDurDates) {
		this.activity = activity;
		this.registration = null;
		this.dialog = dialog;
		this.regsDurDates = regsDurDates;
	}

	/** A date of the hospital's registration (or remote diagnosis), for the doctor chosen there. */
	public RegDateItemClickListener(DeptDoctorActivity registration, AlertDialog dialog, List<RegsDurDateBean> regsDurDates) {
		this.activity = null;
		this.registration = registration;
		this.dialog = dialog;
		this.regsDurDates = regsDurDates;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		Intent intent = new Intent();
		// Exactly one of registration and activity is non-null, and registration is tested first.
		if (registration != null) {
			intent.setClass(registration, AppointmentActivity.class);
			intent.putExtra("serviceCode", registration.serviceCode);
			intent.putExtra("serviceName", registration.serviceName);
			intent.putExtra("doctor", registration.selectedDoctor);
			// position indexes regsDurDates, so this must be the list the dialog shows.
			intent.putExtra("regsDurDate", regsDurDates.get(position));
			registration.startActivity(intent);
			return;
		}
		intent.setClass(activity, AppointmentActivity.class);
		intent.putExtra("serviceCode", "yygh");
		intent.putExtra("serviceName", activity.getString(R.string.service_yygh));
		intent.putExtra("doctor", activity.doctor);
		intent.putExtra("regsDurDate", regsDurDates.get(position));
		activity.startActivity(intent);
	}
}
