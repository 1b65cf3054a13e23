package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The blood coagulation chart's time scale chosen (by day, week or month): drawn again on it.
 */
public class TimeFilterItemListener implements DialogInterface.OnClickListener {

	private final BloodCoagulationActivity activity;
	private final String[] texts;

	public TimeFilterItemListener(BloodCoagulationActivity activity, String[] texts) {
		this.activity = activity;
		this.texts = texts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.timeUnit = which + 1;
		activity.chartTimeFilter.setText(texts[which]);
		activity.queryRecords(activity.currentUser.getSfzh(), activity.currentUser.getId(), "6",
				activity.startDate, activity.endDate);
	}
}
