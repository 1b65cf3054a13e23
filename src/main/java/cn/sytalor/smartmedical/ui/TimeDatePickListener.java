/*
 * Writes the picked year, month and day into the blood pressure screen's shared calendar and shows
 * it again in the time field, so hours and minutes stay as they were.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * The day of a measurement typed in; its time of day stays.
 */
public class TimeDatePickListener implements DatePickerDialog.OnDateSetListener {

	private final BloodPressureActivity activity;

	public TimeDatePickListener(BloodPressureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.calendar.set(Calendar.YEAR, year);
		// monthOfYear is zero-based, as Calendar.MONTH is, so it is set unchanged.
		activity.calendar.set(Calendar.MONTH, monthOfYear);
		activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		activity.timeInput.setText(activity.dateTimeFormat.format(activity.calendar.getTime()));
	}
}
