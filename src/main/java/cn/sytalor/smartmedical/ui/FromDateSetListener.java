/*
 * Stores the picked day as the start of the uric acid range and raises isFromDate, which the
 * dismiss listener reads to open the end picker.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The uric acid history's start picker: the range's start.
 */
public class FromDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final UricAcidActivity activity;

	public FromDateSetListener(UricAcidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear counts from 0, hence the +1; %02d pads 3 to 03.
		activity.startDate = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
				+ String.format("%02d", dayOfMonth);
		activity.isFromDate = true;
	}
}
