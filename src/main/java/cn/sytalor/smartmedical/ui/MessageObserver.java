package cn.sytalor.smartmedical.ui;

import android.database.ContentObserver;

/**
 * The system messages changed: the hospital's notices are listed again.
 */
public class MessageObserver extends ContentObserver {

	private final HospitalNoticeActivity activity;

	public MessageObserver(HospitalNoticeActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.refreshList();
	}
}
