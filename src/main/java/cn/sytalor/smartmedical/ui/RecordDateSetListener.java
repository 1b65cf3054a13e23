package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * A record's visit day picked, shown as the screen first shows today (year-month-day, unpadded).
 */
public class RecordDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final HealthRecordAddActivity activity;

	public RecordDateSetListener(HealthRecordAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.dateView.setText(String.format("%s-%s-%s", year, monthOfYear + 1, dayOfMonth));
	}
}
