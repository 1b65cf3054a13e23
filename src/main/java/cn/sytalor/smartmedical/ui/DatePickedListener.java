package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * The day of a blood glucose typed in; its time of day stays.
 */
public class DatePickedListener implements DatePickerDialog.OnDateSetListener {

	private final BloodGlucoseActivity activity;

	public DatePickedListener(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.calendar.set(year, monthOfYear, dayOfMonth);
		activity.timeView.setText(activity.dateTimeFormat.format(activity.calendar.getTime()));
	}
}
