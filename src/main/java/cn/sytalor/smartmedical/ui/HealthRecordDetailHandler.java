/*
 * Calls bindRecord on the activity for any message, whatever its what code, on the looper of the
 * thread that created this handler.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The record came: shown on the screen's thread.
 */
public class HealthRecordDetailHandler extends Handler {

	private final HealthRecordDetailActivity activity;

	public HealthRecordDetailHandler(HealthRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.bindRecord();
	}
}
