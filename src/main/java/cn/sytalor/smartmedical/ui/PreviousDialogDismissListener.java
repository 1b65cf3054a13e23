package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The start picker closed: with a start picked, the end picker opens; else the range stays.
 */
public class PreviousDialogDismissListener implements DialogInterface.OnDismissListener {

	private final BloodPressureActivity activity;

	public PreviousDialogDismissListener(BloodPressureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.startPicked) {
			activity.startPicked = false;
			activity.currentDateDialog.show();
		} else {
			activity.calendarCheck.setChecked(false);
		}
	}
}
