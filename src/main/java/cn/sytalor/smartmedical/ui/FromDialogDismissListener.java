package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The uric acid history's start picker closed: with a start picked, the end picker opens; else
 * the range stays.
 */
public class FromDialogDismissListener implements DialogInterface.OnDismissListener {

	private final UricAcidActivity activity;

	public FromDialogDismissListener(UricAcidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.isFromDate) {
			activity.isFromDate = false;
			activity.datePickerTo.show();
		} else {
			activity.calendarCheck.setChecked(false);
		}
	}
}
