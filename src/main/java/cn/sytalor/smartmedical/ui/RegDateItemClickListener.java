package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.RegsDurDateBean;

/**
 * A date chosen in the doctor page's registration dates opens the registration booking.
 */
public class RegDateItemClickListener implements AdapterView.OnItemClickListener {

	private final DoctorActivity activity;
	private final AlertDialog dialog;
	private final List<RegsDurDateBean> regsDurDates;

	public RegDateItemClickListener(DoctorActivity activity, AlertDialog dialog, List<RegsDurDateBean> regsDurDates) {
		this.activity = activity;
		this.dialog = dialog;
		this.regsDurDates = regsDurDates;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(activity, AppointmentActivity.class);
		intent.putExtra("serviceCode", "yygh");
		intent.putExtra("serviceName", activity.getString(R.string.service_yygh));
		intent.putExtra("doctor", activity.doctor);
		intent.putExtra("regsDurDate", regsDurDates.get(position));
		activity.startActivity(intent);
	}
}
