package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The cholesterol history's start picker closed: with a start picked, the end picker opens; else
 * the range stays.
 */
public class StartDatePickerDismissListener implements DialogInterface.OnDismissListener {

	private final CholesterolActivity activity;

	public StartDatePickerDismissListener(CholesterolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.pickingEndDate) {
			activity.pickingEndDate = false;
			activity.endDatePicker.show();
		} else {
			activity.calendarCheck.setChecked(false);
		}
	}
}
