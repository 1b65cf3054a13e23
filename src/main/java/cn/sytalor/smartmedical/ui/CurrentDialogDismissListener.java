package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The end picker closed: the history, counts and chart are read again for the range chosen.
 */
public class CurrentDialogDismissListener implements DialogInterface.OnDismissListener {

	private final BloodPressureActivity activity;

	public CurrentDialogDismissListener(BloodPressureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.calendarCheck.setChecked(false);
		if (activity.endPicked) {
			activity.endPicked = false;
			activity.calendarText.setText(activity.startDate + "至" + activity.endDate);
			activity.loadHistoryRecords(activity.currentUser.getSfzh(), activity.currentUser.getId(), "1",
					activity.startDate, activity.endDate);
			activity.historyAdapter.notifyDataSetChanged();
		}
	}
}
