package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * My applications' month picker closed: its box is unchecked, so the next tap opens it again.
 */
public class DatePickerDismissListener implements DialogInterface.OnDismissListener {

	private final MyApplicationActivity activity;

	public DatePickerDismissListener(MyApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.calendarCheck.setChecked(false);
	}
}
