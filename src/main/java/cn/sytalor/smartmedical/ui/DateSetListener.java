package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The application's visit day chosen: kept and shown as yyyy-MM-dd.
 */
public class DateSetListener implements DatePickerDialog.OnDateSetListener {

	private final ApplicationActivity activity;

	public DateSetListener(ApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.calendar.set(year, month, day);
		activity.visitTime.setText(ApplicationActivity.formatDate(activity.calendar.getTime()));
	}
}
