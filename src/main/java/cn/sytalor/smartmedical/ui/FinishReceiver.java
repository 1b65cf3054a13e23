/*
 * On the broadcast, runs the result search again with the screen's current search text, type
 * filter, status filter and date range, plus the fixed arguments 20 and 1.
 */
package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A remote diagnosis ended ("remote.diagnosis.finish"): the results are asked again.
 */
public class FinishReceiver extends BroadcastReceiver {

	private final RemoteDiagnosisResultActivity activity;

	public FinishReceiver(RemoteDiagnosisResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.searchServices(activity.searchInput.getText().toString(), activity.typeFilter, activity.statusFilter,
				activity.beginDate, activity.endDate, 20, 1);
	}
}
