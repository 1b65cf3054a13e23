/*
 * Saves the picked date as the screen's end date in yyyy-MM-dd form, redraws the range and reloads
 * the records.
 */
package org.quanevan.sound;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** The recordings' range: its last day; the list shows the range's recordings. */
public class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final FetusListActivity activity;

	public EndDateSetListener(FetusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is 0-based, hence +1; month 0, day 5 gives "-01-05".
		activity.endDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
		activity.showDateRange();
		activity.loadRecords();
	}
}
