/*
 * Stores the day picked as the end of the ECG records' range, as yyyy-MM-dd text, in the activity.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** The ECG records' range: its last day. */
public class EcgEndDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final ECGMonitoringActivity activity;

	public EcgEndDateSetListener(ECGMonitoringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month counts from 0, so 1 is added; month 0, day 5 gives "-01-05" after the
		// year.
		activity.endDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
	}
}
