/*
 * Once the server accepts the read mark, asks MessageActivity to load the alarm by the id given at
 * construction; on failure only the server's message is toasted and nothing is loaded.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * An alarm message marked read: the alarm itself is asked for.
 */
public class AlarmResponseListener extends HttpCallback {

	private final MessageActivity activity;
	private final String alarmId;

	public AlarmResponseListener(MessageActivity activity, String alarmId, HttpRequest requester) {
		this.activity = activity;
		this.alarmId = alarmId;
	}

	@Override
	public void onSuccess(String packet) {
		// The response body is not parsed; any success starts the load.
		activity.loadUserErrors(alarmId);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
