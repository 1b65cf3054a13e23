package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The start picker closed (temperature or blood glucose): with a start picked, the end picker
 * opens; else the range stays.
 */
public class StartDialogDismissListener implements DialogInterface.OnDismissListener {

	private final TemperatureActivity activity;
	private final BloodGlucoseActivity glucose;

	public StartDialogDismissListener(TemperatureActivity activity) {
		this.activity = activity;
		this.glucose = null;
	}

	public StartDialogDismissListener(BloodGlucoseActivity glucose) {
		this.activity = null;
		this.glucose = glucose;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (glucose != null) {
			if (glucose.startDateChanged) {
				glucose.startDateChanged = false;
				glucose.datePicker.show();
			} else {
				glucose.calendarCheck.setChecked(false);
			}
			return;
		}
		if (activity.rangeSelected) {
			activity.rangeSelected = false;
			activity.endDatePicker.show();
		} else {
			activity.calendarCheck.setChecked(false);
		}
	}
}
