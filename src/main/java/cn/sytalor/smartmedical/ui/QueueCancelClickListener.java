package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * 取消排队: one leaves the queue of the service log.
 */
public class QueueCancelClickListener implements View.OnClickListener {

	private final ServiceQueueingActivity activity;

	public QueueCancelClickListener(ServiceQueueingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeQueue(activity.serviceLogId);
	}
}
