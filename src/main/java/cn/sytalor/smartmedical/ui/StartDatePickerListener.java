package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The urine analysis range's last day, from the picker that opens on today.
 */
public class StartDatePickerListener implements DatePickerDialog.OnDateSetListener {

	private final UrineAnalysisActivity activity;

	public StartDatePickerListener(UrineAnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.endDate = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
	}
}
