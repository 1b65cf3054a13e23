/*
 * Each message changes the dialog only when its state differs, so repeated progress messages
 * neither show it twice nor dismiss it twice.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Shows or hides the statement screen's progress dialog.
 */
public class StatementHandler extends Handler {

	static final int SHOW_PROGRESS = 0;
	static final int HIDE_PROGRESS = 1;

	private final StatementActivity activity;

	public StatementHandler(StatementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive while the screen is finishing are dropped.
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == SHOW_PROGRESS && !activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
		} else if (msg.what == HIDE_PROGRESS && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
