package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The uric acid chart's time scale chosen (by day, week or month): drawn again on it.
 */
public class TimeFilterClickListener implements DialogInterface.OnClickListener {

	private final UricAcidActivity activity;
	private final String[] texts;

	public TimeFilterClickListener(UricAcidActivity activity, String[] texts) {
		this.activity = activity;
		this.texts = texts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.chartMode = which + 1;
		activity.chartTimeFilter.setText(texts[which]);
		activity.loadRecords(activity.currentUser.getSfzh(), activity.currentUser.getId(), "7",
				activity.startDate, activity.endDate);
	}
}
