package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * On the main thread: the record's playback stopped, because the trace was touched (2) or it
 * reached its end (3); the play button goes back to "play".
 */
public class EcgMeasureHandler extends Handler {

	private final ECGMeasureActivity activity;

	public EcgMeasureHandler(ECGMeasureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2 || msg.what == 3) {
			activity.playControl.setSelected(false);
			activity.statusView.setVisibility(View.GONE);
		}
	}
}
