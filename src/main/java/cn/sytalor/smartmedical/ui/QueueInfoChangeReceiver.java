/*
 * Re-requests queue info for the activity's current hsIds on each broadcast it receives.
 */
package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The queue moved ("servcie.queue.info.change"): one's place is asked again.
 */
public class QueueInfoChangeReceiver extends BroadcastReceiver {

	private final ServiceQueueingActivity activity;

	public QueueInfoChangeReceiver(ServiceQueueingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's content is ignored, so any delivered broadcast triggers a refresh.
		activity.refreshQueueInfos(activity.hsIds);
	}
}
