package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The cholesterol chart's time scale chosen (by day, week or month): drawn again on it.
 */
public class TimeFilterChoiceListener implements DialogInterface.OnClickListener {

	private final CholesterolActivity activity;
	private final String[] texts;

	public TimeFilterChoiceListener(CholesterolActivity activity, String[] texts) {
		this.activity = activity;
		this.texts = texts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.timeUnit = which + 1;
		activity.chartTimeFilter.setText(texts[which]);
		activity.queryRecords(activity.currentUser.getSfzh(), activity.currentUser.getId(), "8",
				activity.startDate, activity.endDate);
	}
}
