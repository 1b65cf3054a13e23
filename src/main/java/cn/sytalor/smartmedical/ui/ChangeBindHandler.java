package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The new phone's code: a one-minute wait on the code button before the next one may be sent.
 */
public class ChangeBindHandler extends Handler {

	static final int COUNTDOWN = 1;

	private final ChangeBindPhoneActivity activity;

	public ChangeBindHandler(ChangeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != COUNTDOWN || activity.isFinishing()) {
			return;
		}
		int seconds = msg.arg1;
		if (seconds > 0) {
			activity.canSend = false;
			activity.isCounting = true;
			activity.countdownText = seconds + "秒后重新获取";
			activity.fetchCodeButton.setText(activity.countdownText);
			sendMessageDelayed(obtainMessage(COUNTDOWN, seconds - 1, 0), 1000);
		} else {
			activity.canSend = true;
			activity.isCounting = false;
			activity.fetchCodeButton.setText("获取验证码");
		}
	}
}
