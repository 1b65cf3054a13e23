package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/** Both days chosen: the ECG screen shows the range and its date box can open the pickers again. */
public class EcgEndDateDismissListener implements DialogInterface.OnDismissListener {

	private final ECGMonitoringActivity activity;

	public EcgEndDateDismissListener(ECGMonitoringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.calendarText.setText(activity.startDate + "至" + activity.endDate);
		activity.calendarCheck.setChecked(false);
	}
}
