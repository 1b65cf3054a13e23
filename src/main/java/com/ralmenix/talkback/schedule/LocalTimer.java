package com.ralmenix.talkback.schedule;

import java.util.Timer;
import java.util.TimerTask;

/** The talkback library's shared timer for delayed tasks; cancel() stops it and all its tasks. */
public class LocalTimer {
	private static Timer timer;

	public static synchronized void schedule(TimerTask task, long delay) {
		if (timer == null) {
			timer = new Timer("LocalTimer", true);
		}
		timer.schedule(task, delay);
	}

	public static synchronized void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
