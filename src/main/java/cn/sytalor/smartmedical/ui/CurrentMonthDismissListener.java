package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The urine analysis end picker closed: the range chosen is shown.
 */
public class CurrentMonthDismissListener implements DialogInterface.OnDismissListener {

	private final UrineAnalysisActivity activity;

	public CurrentMonthDismissListener(UrineAnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.calendarCheck.setChecked(false);
		activity.calendarText.setText(activity.startDate + "至" + activity.endDate);
	}
}
