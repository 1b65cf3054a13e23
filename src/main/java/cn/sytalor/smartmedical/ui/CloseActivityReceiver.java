/*
 * Finishes the screen it was created with on every broadcast it receives. The intent's content is
 * not read.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "close.activity.action": closes the screen that registered it.
 */
public class CloseActivityReceiver extends BroadcastReceiver {

	private final Activity activity;

	public CloseActivityReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
