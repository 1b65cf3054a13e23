package cn.sytalor.smartmedical.ui;

import android.media.MediaPlayer;

/**
 * A recording of the free question played to its end: it shows as stopped.
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	private final FreeAskActivity activity;

	public PlaybackCompletionListener(FreeAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.stopPlayback();
	}
}
