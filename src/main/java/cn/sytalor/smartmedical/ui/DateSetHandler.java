package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * A month chosen for my applications: shown as yyyy/MM (the inquiry button asks for it).
 */
public class DateSetHandler implements DatePickerDialog.OnDateSetListener {

	private final MyApplicationActivity activity;

	public DateSetHandler(MyApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.calendarText.setText(year + "/" + String.format("%02d", month + 1));
	}
}
