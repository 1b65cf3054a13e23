/*
 * Dismisses the dates dialog, then opens AppointmentActivity with the fixed "yygh" service and its
 * localized name, the fragment's doctor field, and the tapped date from the list given at
 * construction.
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
 * A date chosen for a favourite doctor opens the registration booking.
 */
public class RegsDurDateItemListener implements AdapterView.OnItemClickListener {

	private final MyDoctorCollectionFragment fragment;
	private final AlertDialog dialog;
	private final List<RegsDurDateBean> regsDurDates;

	public RegsDurDateItemListener(MyDoctorCollectionFragment fragment, AlertDialog dialog, List<RegsDurDateBean> regsDurDates) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.regsDurDates = regsDurDates;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		// The fragment must be attached when the tap arrives, since getActivity supplies the
		// intent's context.
		Intent intent = new Intent(fragment.getActivity(), AppointmentActivity.class);
		intent.putExtra("serviceCode", "yygh");
		intent.putExtra("serviceName", fragment.getString(R.string.service_yygh));
		// fragment.doctor is read when the date is tapped, so it reflects the doctor at that
		// moment.
		intent.putExtra("doctor", fragment.doctor);
		intent.putExtra("regsDurDate", regsDurDates.get(position));
		fragment.startActivity(intent);
	}
}
