/*
 * start opens the microphone. If that fails, it reports through the callback and returns.
 * Otherwise it starts a thread that reads the microphone into an in-memory buffer and draws each
 * read. stop clears the flag and joins that thread, so the buffer is complete before the
 * microphone stops. It then writes the WAV under the weeks and days given at construction and
 * reports the result. start must come before stop, and release after both.
 */
package org.quanevan.sound.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.quanevan.sound.FetusUtils;
import org.quanevan.sound.player.WaveformView;
import org.quanevan.sound.recorder.callback.RecordCallback;

/**
 * Records the fetal heart from the microphone (8 kHz, 16-bit mono), drawing the wave on a
 * surface as it comes; on stop it saves the recording as a WAV file named by FetusUtils.recordName
 * and tells the callback.
 */
public class WaveRecorder {

	private final SurfaceView surface;
	private final int weeks, days;
	private AudioRecord audioRecord;
	private RecordCallback callback;
	private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
	private volatile boolean recording;
	private Thread thread;

	public WaveRecorder(SurfaceView surface, int weeks, int days) {
		this.surface = surface;
		this.weeks = weeks;
		this.days = days;
	}

	public boolean isRecording() {
		return recording;
	}

	public void start(RecordCallback callback) {
		this.callback = callback;
		// The read buffer is at least 1600 bytes, whatever the platform's minimum.
		int size = Math.max(AudioRecord.getMinBufferSize(FetusUtils.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 1600);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, FetusUtils.SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		// The failure path calls onSaveStart and then onSaveResult, the same pair of calls a real
		// save makes.
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			callback.onSaveStart();
			callback.onSaveResult(false, "无法打开麦克风", null);
			return;
		}
		// Samples from an earlier start on this recorder are dropped.
		pcm.reset();
		recording = true;
		audioRecord.startRecording();
		final byte[] buffer = new byte[size];
		final WaveformView wave = new WaveformView(surface);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (recording) {
					int n = audioRecord.read(buffer, 0, buffer.length);
					// read can return 0 or a negative error code, and only positive counts are
					// kept and drawn.
					if (n > 0) {
						pcm.write(buffer, 0, n);
						wave.setWaveform(buffer, n);
					}
				}
			}
		}, "fetus-recorder");
		thread.start();
	}

	public void stop() {
		recording = false;
		try {
			// Joining makes sure the loop's last write into pcm is done before it is read below.
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		audioRecord.stop();
		callback.onSaveStart();
		// The name is built from this recorder's weeks and days and the current time in
		// milliseconds.
		String name = FetusUtils.recordName(weeks, days, System.currentTimeMillis());
		try {
			FetusUtils.writeWav(FetusUtils.recordFile(surface.getContext(), name), pcm.toByteArray());
			callback.onSaveResult(true, "", name);
		} catch (IOException e) {
			// A failed save reports a null file name.
			callback.onSaveResult(false, "保存失败", null);
		}
	}

	public void release() {
		if (audioRecord != null) {
			audioRecord.release();
		}
	}
}
