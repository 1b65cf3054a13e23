/*
 * Finishes the activity once five minutes pass with no onActivity call. Each call cancels the
 * pending task and schedules a new one on a single-thread executor, so finish runs on that
 * executor's thread.
 */
package cn.sytalor.smartmedical.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanner after five minutes without a scan, to spare the battery.
 */
public final class InactivityTimer {

	private static final int INACTIVITY_SECONDS = 5 * 60;

	private final Activity activity;
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> pending;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		if (pending != null) {
			pending.cancel(true);
		}
		pending = timer.schedule(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		}, INACTIVITY_SECONDS, TimeUnit.SECONDS);
	}

	/**
	 * Cancels the pending task; calling onActivity after this makes schedule throw
	 * RejectedExecutionException.
	 */
	public void shutdown() {
		timer.shutdownNow();
	}
}
