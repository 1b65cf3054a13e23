/*
 * Each tap toggles the player and sets the button's image to the action the next tap will take:
 * the play icon while paused, the pause icon while playing.
 */
package org.quanevan.sound;

import android.view.View;

import cn.sytalor.smartmedical.R;

/** Plays the recording, or pauses it while it plays. */
public class PlayButtonListener implements View.OnClickListener {

	private final FetusPlayActivity activity;

	public PlayButtonListener(FetusPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.player.isPlaying()) {
			activity.player.pause();
			activity.playButton.setImageResource(R.drawable.fetus_play_start);
		} else {
			activity.player.play();
			activity.playButton.setImageResource(R.drawable.fetus_play_pause);
		}
	}
}
