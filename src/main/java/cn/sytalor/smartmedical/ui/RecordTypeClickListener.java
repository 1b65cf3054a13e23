/*
 * Shows the chosen type name in the form. which indexes typeNames, so the dialog's items must
 * follow that array's order.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;

/**
 * The record's type chosen.
 */
public class RecordTypeClickListener implements DialogInterface.OnClickListener {

	private final HealthRecordAddActivity activity;

	public RecordTypeClickListener(HealthRecordAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.typeView.setText(activity.typeNames[which]);
	}
}
