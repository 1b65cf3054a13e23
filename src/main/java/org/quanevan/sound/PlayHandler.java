package org.quanevan.sound;

import android.os.Handler;
import android.os.Message;

import cn.sytalor.smartmedical.R;

/** On the main thread: the playback ended (1) or reached a second (2: minute, second). */
public class PlayHandler extends Handler {

	private final FetusPlayActivity activity;

	public PlayHandler(FetusPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.playButton.setImageResource(R.drawable.fetus_play_start);
		} else if (msg.what == 2) {
			activity.timeText.setText(activity.formatTime(msg.arg1, msg.arg2));
			activity.progressBar.setProgress(msg.arg1 * 60 + msg.arg2);
		}
	}
}
