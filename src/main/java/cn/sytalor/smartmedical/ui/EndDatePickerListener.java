package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The urine analysis range's first day, from the picker that opens a month back.
 */
public class EndDatePickerListener implements DatePickerDialog.OnDateSetListener {

	private final UrineAnalysisActivity activity;

	public EndDatePickerListener(UrineAnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.startDate = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
	}
}
