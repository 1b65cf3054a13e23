package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A remote diagnosis request's picture work: 11 it starts (the processing dialog shows), 12 it is
 * done (the pictures are shown, the dialog goes).
 */
public class UiHandler extends Handler {

	private final RemoteDiagnosisActionActivity activity;

	public UiHandler(RemoteDiagnosisActionActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 11) {
			activity.showProcessing();
		} else if (msg.what == 12) {
			activity.refreshPicGrid();
			activity.dismissProcessing();
		}
	}
}
