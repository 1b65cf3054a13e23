package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * A hospital chosen from the platform's list for the record.
 */
public class HospitalClickListener implements DialogInterface.OnClickListener {

	private final HealthRecordAddActivity activity;

	public HospitalClickListener(HealthRecordAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.hospitalView.setText(activity.hospitalNames[which]);
	}
}
