package org.quanevan.sound;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** The recordings' range: its first day, then the last is asked for. */
public class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final FetusListActivity activity;

	public StartDateSetListener(FetusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.startDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
		activity.endDatePicker.show();
	}
}
