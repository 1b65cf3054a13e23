/*
 * Dismisses the dialog and opens AppointmentActivity with the fixed "yygh" service, its localized
 * name, the fragment's selected doctor and the tapped date.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.RegsDurDateBean;

import java.util.List;

/**
 * A date chosen in the registration dates dialog opens the registration booking for the chosen
 * doctor.
 */
public class RegsDurDateItemClickListener implements AdapterView.OnItemClickListener {

	private final MedicalDoctorFragment fragment;
	private final AlertDialog dialog;
	private final List<RegsDurDateBean> regsDurDates;

	public RegsDurDateItemClickListener(MedicalDoctorFragment fragment, AlertDialog dialog,
			List<RegsDurDateBean> regsDurDates) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.regsDurDates = regsDurDates;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		Intent intent = new Intent();
		// getActivity must be non-null, so the fragment has to be attached when the tap arrives.
		intent.setClass(fragment.getActivity(), AppointmentActivity.class);
		intent.putExtra("serviceCode", "yygh");
		intent.putExtra("serviceName", fragment.getString(R.string.service_yygh));
		// selectedDoctor is read at tap time, not at construction.
		intent.putExtra("doctor", fragment.selectedDoctor);
		// position indexes the list given at construction, which must match the dialog's items.
		intent.putExtra("regsDurDate", regsDurDates.get(position));
		fragment.startActivity(intent);
	}
}
