package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A free question's state changed ("free.ask.state.change"): the history is read again.
 */
public class StateChangeReceiver extends BroadcastReceiver {

	private final FreeAskHistoryActivity activity;

	public StateChangeReceiver(FreeAskHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadHistory();
	}
}
