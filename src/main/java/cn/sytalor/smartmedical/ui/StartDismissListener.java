package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The blood coagulation history's start picker closed: with a start picked, the end picker opens; else
 * the range stays.
 */
public class StartDismissListener implements DialogInterface.OnDismissListener {

	private final BloodCoagulationActivity activity;

	public StartDismissListener(BloodCoagulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.startPicked) {
			activity.startPicked = false;
			activity.endDatePicker.show();
		} else {
			activity.calendarCheck.setChecked(false);
		}
	}
}
