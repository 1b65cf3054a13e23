package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * com.ralmenix.talkback.action.NEW_ZZTJ: a new measurement was stored; the screen refreshes
 * through its handler.
 */
public class ZztjReceiver extends BroadcastReceiver {

	private final UserSelectActivityBase activity;

	public ZztjReceiver(UserSelectActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(1);
	}
}
