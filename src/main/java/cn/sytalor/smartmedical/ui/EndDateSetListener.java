package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The temperature history's start picker (opened one month back): the range's start.
 */
public class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final TemperatureActivity activity;

	public EndDateSetListener(TemperatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.startDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
		activity.rangeSelected = true;
	}
}
