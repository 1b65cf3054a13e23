/*
 * Puts the chosen day into the cholesterol dialog's calendar and shows it in the dialog's time
 * text.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The cholesterol entry dialog's day chosen: shown as the measuring time.
 */
public class DatePickerSetListener implements DatePickerDialog.OnDateSetListener {

	private final CholesterolActivity activity;

	public DatePickerSetListener(CholesterolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The three-argument set changes only year, month and day; the calendar's time of day
		// stays as it was.
		activity.calendar.set(year, monthOfYear, dayOfMonth);
		activity.dialogTimeText.setText(activity.dateFormat.format(activity.calendar.getTime()));
	}
}
