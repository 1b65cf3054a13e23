/*
 * Writes the picked day into the coagulation screen's shared calendar and shows it in the screen's
 * date format. Only year, month and day are set, so the calendar's time of day stays as it was.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The blood coagulation entry dialog's day chosen: shown as the measuring time.
 */
public class FilterDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final BloodCoagulationActivity activity;

	public FilterDateSetListener(BloodCoagulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.calendar.set(year, monthOfYear, dayOfMonth);
		activity.dateView.setText(activity.dateFormat.format(activity.calendar.getTime()));
	}
}
