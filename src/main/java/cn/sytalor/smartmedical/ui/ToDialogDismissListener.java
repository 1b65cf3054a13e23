package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The uric acid history's end picker closed: the readings are read again for the range chosen.
 */
public class ToDialogDismissListener implements DialogInterface.OnDismissListener {

	private final UricAcidActivity activity;

	public ToDialogDismissListener(UricAcidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.calendarCheck.setChecked(false);
		if (activity.isToDate) {
			activity.isToDate = false;
			activity.calendarText.setText(activity.startDate + "至" + activity.endDate);
			activity.loadRecords(activity.currentUser.getSfzh(), activity.currentUser.getId(), "7",
					activity.startDate, activity.endDate);
			activity.recordAdapter.notifyDataSetChanged();
		}
	}
}
