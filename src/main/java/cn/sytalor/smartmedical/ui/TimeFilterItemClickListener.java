package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The temperature chart's time scale chosen (by day, week or month): drawn again on it.
 */
public class TimeFilterItemClickListener implements DialogInterface.OnClickListener {

	private final TemperatureActivity activity;
	private final String[] texts;

	public TimeFilterItemClickListener(TemperatureActivity activity, String[] texts) {
		this.activity = activity;
		this.texts = texts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.timeUnit = which + 1;
		activity.chartTimeFilter.setText(texts[which]);
		activity.loadRecords(activity.currentUser.getSfzh(), activity.currentUser.getId(), "3",
				activity.startDate, activity.endDate);
	}
}
