/*
 * Writes the date chosen in the date picker dialog into the birthday field of the personal
 * information screen, as zero-padded text.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The birthday picked, as yyyy-MM-dd.
 */
public class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {

	private final PersonalInformationActivity activity;

	public BirthdayPickerListener(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months count from 0, hence month + 1: picking 5 March 1990 arrives as (1990,
		// 2, 5) and becomes 1990-03-05.
		activity.birthdayEdit.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
	}
}
