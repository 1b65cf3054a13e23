/*
 * Moves the temperature entry's calendar to the chosen day and shows it with the activity's date
 * format.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * The day of a temperature typed in; its time of day stays.
 */
public class DateFilterDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final TemperatureActivity activity;

	public DateFilterDateSetListener(TemperatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Year, month and day are set one field at a time, so hour and minute already in the
		// calendar are kept.
		activity.calendar.set(Calendar.YEAR, year);
		activity.calendar.set(Calendar.MONTH, monthOfYear);
		activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// The text is produced from the calendar, so it always matches the value that is kept.
		activity.timeText.setText(activity.dateFormat.format(activity.calendar.getTime()));
	}
}
