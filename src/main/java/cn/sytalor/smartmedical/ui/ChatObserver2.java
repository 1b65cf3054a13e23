package cn.sytalor.smartmedical.ui;

import android.database.ContentObserver;

/**
 * A chat message came or changed: the remote diagnosis screen's counter is shown anew.
 */
public class ChatObserver2 extends ContentObserver {

	private final RemoteDiagnosisActivity activity;

	public ChatObserver2(RemoteDiagnosisActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.updateCounter();
	}
}
