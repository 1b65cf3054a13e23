package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The start of the blood pressure history's range; the end is asked for when this dialog closes.
 */
public class PreviousDatePickListener implements DatePickerDialog.OnDateSetListener {

	private final BloodPressureActivity activity;

	public PreviousDatePickListener(BloodPressureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.startDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
		activity.startPicked = true;
	}
}
