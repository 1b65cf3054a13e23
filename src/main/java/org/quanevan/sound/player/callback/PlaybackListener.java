package org.quanevan.sound.player.callback;

/** What an AudioPlayer tells while it plays, from its own thread. */
public interface PlaybackListener {

	void onPlaybackStopped();

	void onPlaybackProgress(int minute, int second);

	void onWaveformData(byte[] waveform, int size);
}
