/*
 * Reloads the family member list when a RELOAD message arrives. Other message codes are ignored.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The family screen's list: RELOAD asks the platform again.
 */
public class MemberHandler extends Handler {

	static final int RELOAD = 1;

	private final FamilyManagementActivity activity;

	public MemberHandler(FamilyManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A screen that is already finishing is not reloaded.
		if (msg.what == RELOAD && !activity.isFinishing()) {
			activity.loadMembers();
		}
	}
}
