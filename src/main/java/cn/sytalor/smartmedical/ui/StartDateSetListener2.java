package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The blood glucose range's last day, from the picker that opens on today.
 */
public class StartDateSetListener2 implements DatePickerDialog.OnDateSetListener {

	private final BloodGlucoseActivity activity;

	public StartDateSetListener2(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.endDate = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		activity.endDateChanged = true;
	}
}
