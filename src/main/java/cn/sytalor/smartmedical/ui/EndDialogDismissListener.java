/*
 * Handles the close of the end-date picker for either the temperature screen or the blood glucose
 * screen; only one of the two fields is set. If the screen's flag shows a change, the flag is
 * cleared, "start至end" is shown and the data is loaded again.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The end picker closed: the temperatures or blood glucose readings are read again for the range
 * chosen.
 */
public class EndDialogDismissListener implements DialogInterface.OnDismissListener {

	private final TemperatureActivity activity;
	private final BloodGlucoseActivity glucose;

	public EndDialogDismissListener(TemperatureActivity activity) {
		this.activity = activity;
		this.glucose = null;
	}

	public EndDialogDismissListener(BloodGlucoseActivity glucose) {
		this.activity = null;
		this.glucose = glucose;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A glucose listener has activity set to null, so it must return before the temperature
		// code below runs.
		if (glucose != null) {
			glucose.calendarCheck.setChecked(false);
			// Clearing the flag first stops a later dismiss with no new pick from reloading.
			if (glucose.endDateChanged) {
				glucose.endDateChanged = false;
				glucose.calendarText.setText(glucose.startDate + "至" + glucose.endDate);
				glucose.reloadData();
			}
			return;
		}
		activity.calendarCheck.setChecked(false);
		if (activity.rangeChanged) {
			activity.rangeChanged = false;
			activity.calendarText.setText(activity.startDate + "至" + activity.endDate);
			// The temperature query passes the user's sfzh and id, the code "3" and the range.
			activity.loadRecords(activity.currentUser.getSfzh(), activity.currentUser.getId(), "3",
					activity.startDate, activity.endDate);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
