package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A free question's state changed ("free.ask.state.change"): the questions asked are read again.
 */
public class StateReceiver extends BroadcastReceiver {

	private final FreeAskActivity activity;

	public StateReceiver(FreeAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadHistory(50, 1);
	}
}
