/*
 * Counts down the recording limit, showing the elapsed whole seconds on each tick and stopping the
 * activity's recorder when the time runs out.
 */
package cn.sytalor.smartmedical.ui;

import android.os.CountDownTimer;

/** Shows the seconds recorded; at the limit the recording stops. */
public class RecordCountdownTimer extends CountDownTimer {

	private final VideoActivity activity;

	public RecordCountdownTimer(VideoActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// For example, maxSeconds 10 with 7400 ms left gives (10000 - 7400) / 1000 = 2, because
		// integer division rounds down.
		long recorded = (activity.maxSeconds * 1000L - millisUntilFinished) / 1000;
		activity.countdownText.setText("录制时间：" + recorded + "s");
	}

	@Override
	public void onFinish() {
		activity.countdownText.setText("录制时间：" + activity.maxSeconds + "s");
		activity.videoRecorder.stop();
	}
}
