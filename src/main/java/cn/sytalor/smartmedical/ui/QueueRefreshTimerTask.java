package cn.sytalor.smartmedical.ui;

import java.util.TimerTask;

/**
 * On each tick one's place in the queue is asked again (on the screen's thread).
 */
public class QueueRefreshTimerTask extends TimerTask {

	private final ServiceQueueingActivity activity;

	public QueueRefreshTimerTask(ServiceQueueingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshQueueInfos(activity.hsIds);
			}
		});
	}
}
