package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

/**
 * On the main thread: a new measurement arrived (message 1) or was fetched, so the screen shows
 * the chosen user's data again.
 */
public class ZztjHandler extends Handler {

	private final UserSelectActivityBase activity;

	public ZztjHandler(UserSelectActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !activity.isFinishing()) {
			activity.refreshUserName();
		}
	}
}
