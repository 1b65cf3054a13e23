/*
 * On every change of the bar, whether dragged or set in code, the music stream's volume is set to
 * the bar's progress; touch start and stop do nothing.
 */
package org.quanevan.sound;

import android.media.AudioManager;
import android.widget.SeekBar;

/** The volume popup's bar sets the music stream's volume. */
public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	private final FetusPlayActivity activity;

	public VolumeSeekListener(FetusPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The progress is taken as the stream's volume index, and the flags of 0 show no system
		// volume panel.
		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
