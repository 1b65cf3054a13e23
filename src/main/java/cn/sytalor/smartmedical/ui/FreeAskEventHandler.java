package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The free question screen's events: any message reads the questions asked again.
 */
public class FreeAskEventHandler extends Handler {

	private final FreeAskActivity activity;

	public FreeAskEventHandler(FreeAskActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadHistory(50, 1);
	}
}
