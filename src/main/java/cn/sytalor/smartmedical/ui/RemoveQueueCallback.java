/*
 * Handles the platform's answer to leaving a service queue: on success it tells the user,
 * broadcasts the finish action and closes the queueing screen; on failure it only shows the
 * platform's message.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * Out of the queue: the bought services hear it ("service.queue.info.finish"), the screen closes.
 */
public class RemoveQueueCallback extends HttpCallback {

	private final ServiceQueueingActivity activity;

	public RemoveQueueCallback(ServiceQueueingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, "已取消排队");
		activity.sendBroadcast(new Intent("service.queue.info.finish"));
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		// The screen stays open, so the user can try to leave the queue again.
		ToastUtil.show(activity, msg);
	}
}
