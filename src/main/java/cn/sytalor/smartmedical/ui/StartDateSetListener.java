package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The temperature history's end picker (opened on today): the range's end.
 */
public class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final TemperatureActivity activity;

	public StartDateSetListener(TemperatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.endDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
		activity.rangeChanged = true;
	}
}
