package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A queue moved or ended, or a remote diagnosis ended: the bought services are asked again.
 */
public class QueueReceiver extends BroadcastReceiver {

	private final ServiceBoughtFragment fragment;

	public QueueReceiver(ServiceBoughtFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadServices(fragment.serviceType, 20, 1, false);
	}
}
