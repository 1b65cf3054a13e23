/*
 * When the cholesterol end picker closes, it unchecks the calendar toggle and, if an end day was
 * just picked, shows the range and queries the readings again.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The cholesterol history's end picker closed: the readings are read again for the range chosen.
 */
public class EndDatePickerDismissListener implements DialogInterface.OnDismissListener {

	private final CholesterolActivity activity;

	public EndDatePickerDismissListener(CholesterolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The toggle is unchecked whether or not a day was picked.
		activity.calendarCheck.setChecked(false);
		// EndDateSetListener sets this flag when an end day is picked; clearing it means a later
		// dismiss without a pick does not query again.
		if (activity.cholesterolInputFlag) {
			activity.cholesterolInputFlag = false;
			activity.calendarText.setText(activity.startDate + "至" + activity.endDate);
			activity.queryRecords(activity.currentUser.getSfzh(), activity.currentUser.getId(), "8",
					activity.startDate, activity.endDate);
			activity.historyAdapter.notifyDataSetChanged();
		}
	}
}
