package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The chart's time scale chosen (by day, week or month): the chart is drawn again on it.
 */
public class ChartFilterClickListener implements DialogInterface.OnClickListener {

	private final BloodPressureActivity activity;
	private final String[] items;

	public ChartFilterClickListener(BloodPressureActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.chartRangeMode = which + 1;
		activity.timeFilterText.setText(items[which]);
		activity.loadHistoryRecords(activity.currentUser.getSfzh(), activity.currentUser.getId(), "1",
				activity.startDate, activity.endDate);
	}
}
