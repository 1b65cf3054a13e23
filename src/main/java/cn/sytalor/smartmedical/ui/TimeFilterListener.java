package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The blood glucose chart's time scale chosen (by day, week or month): drawn again on it.
 */
public class TimeFilterListener implements DialogInterface.OnClickListener {

	private final BloodGlucoseActivity activity;
	private final String[] texts;

	public TimeFilterListener(BloodGlucoseActivity activity, String[] texts) {
		this.activity = activity;
		this.texts = texts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.timeGranularity = which + 1;
		activity.chartTimeFilterView.setText(texts[which]);
		activity.reloadData();
	}
}
