/*
 * Plays ring and end-of-call sounds through one shared MediaPlayer on the ring stream. The public
 * play methods pick a URI and volume, then loopPlayAudio or playAudio pass them to playByUri.
 * playByUri resets the player before each new sound, so starting one sound cuts off any other.
 * init must run first because resource lookups and setDataSource use the static context, and
 * PhoneManager.stopRingtone stops playback through resetPlayer.
 */
package com.ralmenix.talkback.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ralmenix.talkback.utils.Logger;

public class MediaManager {
	public static final int WHAT_PLAY_AUDIO = 1;
	public static final int WHAT_LOOP_PLAY_AUDIO = 2;
	private static MediaManager mediaManager;

	public static Context mContext;

	private static MediaPlayer audioPlayer;

	public static final String TAG = "MediaManager";

	private MediaManager() {

	}

	public static MediaManager getInstance() {
		if (mediaManager == null) {
			mediaManager = new MediaManager();
		}
		return mediaManager;
	}

	public static void init(Context context) {
		mContext = context;
	}

	public void playCall() {

	}

	/**
	 * 循环播放门前铃
	 * 
	 * @param path
	 *            铃声路径
	 */
	public void palyRingtone(String path) {
		loopPlayAudio(path, 100);
	}
	/**
	 * 播放室内机默认铃声
	 */
	public void palyRingtone() {
		// getIdentifier returns 0 when no raw resource named phonering exists; then the system
		// default ringtone plays through PhoneManager.playRingTone(2) instead.
		int id = mContext.getResources().getIdentifier("phonering", "raw", mContext.getPackageName());

		if (id > 0) {
			String path = ("android.resource://" + mContext.getPackageName() + "/" + id);
			loopPlayAudio(path, 60);
		} else {
			PhoneManager.getInstance().playRingTone(2);
		}
	}

	public void playEndTone() {
		int id = mContext.getResources().getIdentifier("playend", "raw", mContext.getPackageName());

		if (id > 0) {
			String path = ("android.resource://" + mContext.getPackageName() + "/" + id);
			playAudio(path, 60);
		}
	}

	public void playDoorBell() {
	}

	private void playByUri(boolean loop, String uri, int volume) {
		Logger.d(TAG, "Path=" + uri);
		if (audioPlayer == null) {
			audioPlayer = new MediaPlayer();
		}
		audioPlayer.reset();
		try {
			audioPlayer.setAudioStreamType(AudioManager.STREAM_RING);

			Uri theUri = Uri.parse(uri);
			audioPlayer.setDataSource(mContext, theUri);

			audioPlayer.setLooping(loop);
			// Volume is a percentage scaled to 0..1, so 60 gives 0.6 on both channels.
			audioPlayer.setVolume(volume / 100f, volume / 100f);
			// prepare blocks the caller until the source is ready; any failure is only printed, so
			// the caller gets no sign that nothing plays.
			audioPlayer.prepare();
			audioPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private void playByPath(boolean loop, String path) {
		Logger.d(TAG, "Path=" + path);
		if (audioPlayer == null) {
			audioPlayer = new MediaPlayer();
		}
		audioPlayer.reset();
		try {
			audioPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			audioPlayer.setDataSource(path);
			audioPlayer.setLooping(loop);
			audioPlayer.setVolume(0.1f, 0.1f);
			audioPlayer.prepare();
			audioPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resetPlayer() {
		if (audioPlayer != null) {
			try {
				if (audioPlayer.isPlaying()) {
					audioPlayer.stop();
				}
				audioPlayer.reset();
			} catch (Exception e) {
			}
		}
	}

	private void playAudio(String path, int volume) {
		playByUri(false, path, volume);

	}

	private void loopPlayAudio(String path, int volume) {
		playByUri(true, path, volume);

	}

	private void log(String msg) {
	}
}
