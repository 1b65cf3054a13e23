package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The blood glucose range's first day, from the picker that opens a month back.
 */
public class EndDateSetListener2 implements DatePickerDialog.OnDateSetListener {

	private final BloodGlucoseActivity activity;

	public EndDateSetListener2(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.startDate = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		activity.startDateChanged = true;
	}
}
