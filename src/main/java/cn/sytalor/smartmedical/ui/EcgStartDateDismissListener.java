package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/** After the range's first day, the ECG screen asks for its last. */
public class EcgStartDateDismissListener implements DialogInterface.OnDismissListener {

	private final ECGMonitoringActivity activity;

	public EcgStartDateDismissListener(ECGMonitoringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.endDatePicker.show();
	}
}
