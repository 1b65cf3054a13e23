package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the basic file shown from the local copy is fetched again, without a progress dialog.
 */
public class RecordHandler extends Handler {

	private final HealthBaseRecordActivity activity;

	public RecordHandler(HealthBaseRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !activity.isFinishing()) {
			activity.loadRecord(false);
		}
	}
}
