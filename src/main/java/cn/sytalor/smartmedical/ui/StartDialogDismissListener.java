package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The start picker closed: with a start picked, the end picker opens; else the range stays.
 */
public class StartDialogDismissListener implements DialogInterface.OnDismissListener {

	private final TemperatureActivity activity;

	public StartDialogDismissListener(TemperatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.rangeSelected) {
			activity.rangeSelected = false;
			activity.endDatePicker.show();
		} else {
			activity.calendarCheck.setChecked(false);
		}
	}
}
