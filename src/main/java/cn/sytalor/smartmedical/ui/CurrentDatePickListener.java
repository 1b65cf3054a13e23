/*
 * Stores the date chosen as the blood pressure history's end, as yyyy-MM-dd, and raises endPicked
 * so the dismiss listener reloads the history.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The end of the blood pressure history's range.
 */
public class CurrentDatePickListener implements DatePickerDialog.OnDateSetListener {

	private final BloodPressureActivity activity;

	public CurrentDatePickListener(BloodPressureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The month is 0-based, so monthOfYear 0 is written as "01"; month and day are padded to
		// two digits.
		activity.endDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
		// Only a real choice sets the flag; closing the picker without choosing leaves it false.
		activity.endPicked = true;
	}
}
