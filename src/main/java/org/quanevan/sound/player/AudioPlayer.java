/*
 * load reads a WAV file's samples into memory and rewinds to the start. play creates one streaming
 * AudioTrack the first time and starts a worker thread. The worker writes 1600-byte chunks from
 * the saved byte position, hands each chunk to the listener and reports the time whenever the
 * whole second changes. pause only clears the flag, so the worker leaves the position where it
 * stopped. At the end the position goes back to 0 and the listener hears the stop. The listener
 * must be set before play, as the worker calls it on every chunk.
 */
package org.quanevan.sound.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.File;
import java.io.IOException;

import org.quanevan.sound.FetusUtils;
import org.quanevan.sound.player.callback.PlaybackListener;

/**
 * Plays a recording (a WAV file of FetusUtils) on the music stream, from where it was paused,
 * telling its listener each second played, the samples as they go out, and the end.
 */
public class AudioPlayer {

	/**
	 * Each 16-bit mono sample is 2 bytes, so a rate of 8000 gives 16000 bytes a second.
	 */
	private static final int BYTES_PER_SECOND = FetusUtils.SAMPLE_RATE * 2;

	private byte[] pcm = new byte[0];
	private PlaybackListener listener;
	private AudioTrack track;
	private volatile boolean playing;
	private volatile Thread worker;
	/**
	 * A byte offset into pcm that survives a pause, so the next play resumes there. load resets
	 * it, and so does reaching the end.
	 */
	private int position;

	public boolean load(File file) {
		try {
			pcm = FetusUtils.readWav(file);
			position = 0;
			return true;
		} catch (IOException e) {
			// On a read failure the earlier recording and its position stay loaded.
			return false;
		}
	}

	public void setPlaybackListener(PlaybackListener listener) {
		this.listener = listener;
	}

	/** The recording's length in whole seconds. */
	public int getDuration() {
		// Integer division drops the part second: 40000 bytes at 16000 a second gives 2.
		return pcm.length / BYTES_PER_SECOND;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void play() {
		if (playing) {
			return;
		}
		if (track == null) {
			// The track's buffer is at least 1600 bytes, the size of each chunk the worker writes.
			track = new AudioTrack(AudioManager.STREAM_MUSIC, FetusUtils.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(AudioTrack.getMinBufferSize(FetusUtils.SAMPLE_RATE,
							AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 1600), AudioTrack.MODE_STREAM);
		}
		playing = true;
		track.play();
		// After a pause and a quick play, the old worker may still be inside a write. The new
		// worker joins it first, so only one thread moves position at a time.
		final Thread previous = worker;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				if (previous != null) {
					try {
						previous.join();
					} catch (InterruptedException e) {
						return;
					}
				}
				int second = -1;
				// The loop ends on pause, when a newer worker has replaced this one, or when all
				// the bytes are written.
				while (playing && worker == Thread.currentThread() && position < pcm.length) {
					int n = Math.min(1600, pcm.length - position);
					track.write(pcm, position, n);
					// The listener gets its own copy of the chunk, not a view into pcm.
					byte[] chunk = new byte[n];
					System.arraycopy(pcm, position, chunk, 0, n);
					position += n;
					listener.onWaveformData(chunk, n);
					// second starts at -1, so the first chunk always reports. Resuming at byte
					// 1040000 at 16000 a second gives second 65, reported as 1 minute 5.
					if (position / BYTES_PER_SECOND != second) {
						second = position / BYTES_PER_SECOND;
						listener.onPlaybackProgress(second / 60, second % 60);
					}
				}
				// Only a run that reached the end resets. A paused or replaced worker leaves the
				// position alone.
				if (position >= pcm.length) {
					playing = false;
					position = 0;
					track.stop();
					listener.onPlaybackStopped();
				}
			}
		}, "fetus-player");
		worker.start();
	}

	public void pause() {
		if (playing) {
			// The worker sees the cleared flag at its next loop check.
			playing = false;
			track.pause();
		}
	}

	public void release() {
		playing = false;
		if (track != null) {
			track.release();
		}
	}
}
