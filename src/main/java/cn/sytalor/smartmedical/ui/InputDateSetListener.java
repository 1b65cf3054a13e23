package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The uric acid entry dialog's day chosen: shown as the measuring time.
 */
public class InputDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final UricAcidActivity activity;

	public InputDateSetListener(UricAcidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.calendar.set(year, monthOfYear, dayOfMonth);
		activity.timeView.setText(activity.dateFormat.format(activity.calendar.getTime()));
	}
}
