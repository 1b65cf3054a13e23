package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The blood coagulation history's end picker closed: the readings are read again for the range chosen.
 */
public class EndDismissListener implements DialogInterface.OnDismissListener {

	private final BloodCoagulationActivity activity;

	public EndDismissListener(BloodCoagulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.calendarCheck.setChecked(false);
		if (activity.endPicked) {
			activity.endPicked = false;
			activity.calendarText.setText(activity.startDate + "至" + activity.endDate);
			activity.queryRecords(activity.currentUser.getSfzh(), activity.currentUser.getId(), "6",
					activity.startDate, activity.endDate);
			activity.recordAdapter.notifyDataSetChanged();
		}
	}
}
