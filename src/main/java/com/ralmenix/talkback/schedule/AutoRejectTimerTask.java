package com.ralmenix.talkback.schedule;

import com.ralmenix.talkback.manager.CallManager;

import java.util.TimerTask;

/** Hangs up a call that was not answered (or a door monitoring that ran) too long. */
public class AutoRejectTimerTask extends TimerTask {
	private final int handleID;

	public AutoRejectTimerTask(int handleID) {
		this.handleID = handleID;
	}

	@Override
	public void run() {
		CallManager.getInstance().hangup(handleID);
	}
}
