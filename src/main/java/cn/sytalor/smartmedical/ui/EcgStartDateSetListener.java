/*
 * Stores the day picked as the start of the ECG records' range, as yyyy-MM-dd text, in the
 * activity.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** The ECG records' range: its first day. */
public class EcgStartDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final ECGMonitoringActivity activity;

	public EcgStartDateSetListener(ECGMonitoringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The month is made 1-based and zero-padded: month 8, day 3 gives "-09-03" after the year.
		activity.startDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
	}
}
