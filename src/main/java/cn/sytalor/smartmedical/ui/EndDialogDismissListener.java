package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The end picker closed: the temperatures are read again for the range chosen.
 */
public class EndDialogDismissListener implements DialogInterface.OnDismissListener {

	private final TemperatureActivity activity;

	public EndDialogDismissListener(TemperatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.calendarCheck.setChecked(false);
		if (activity.rangeChanged) {
			activity.rangeChanged = false;
			activity.calendarText.setText(activity.startDate + "至" + activity.endDate);
			activity.loadRecords(activity.currentUser.getSfzh(), activity.currentUser.getId(), "3",
					activity.startDate, activity.endDate);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
