/*
 * Reloads the service history on each broadcast it receives, ignoring the intent's content.
 */
package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A queue moved or ended: the service history is asked again.
 */
public class QueueInfoReceiver extends BroadcastReceiver {

	private final ServiceHistoryActivity activity;

	public QueueInfoReceiver(ServiceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The current search text, filter, keyword and date range are kept, and the request starts
		// again at page 1 with 20 rows.
		activity.requestHistory(activity.searchInput.getText().toString(), activity.typeFilter, activity.keyword, "",
				activity.beginDate, activity.endDate, 20, 1);
	}
}
