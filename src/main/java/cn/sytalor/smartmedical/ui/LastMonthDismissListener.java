package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The urine analysis start picker closed: with a new first day picked, the last day's picker
 * opens; else the range stays.
 */
public class LastMonthDismissListener implements DialogInterface.OnDismissListener {

	private final UrineAnalysisActivity activity;

	public LastMonthDismissListener(UrineAnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!activity.calendarText.getText().toString().startsWith(activity.startDate + "至")) {
			activity.currentMonthPicker.show();
		} else {
			activity.calendarCheck.setChecked(false);
		}
	}
}
