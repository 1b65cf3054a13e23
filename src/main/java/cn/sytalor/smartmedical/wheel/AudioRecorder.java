/*
 * Records PCM from the given AudioRecord on a background thread, draws each chunk on the surface
 * and buffers it in memory until stop. start and stop must be paired: start sets the file, clears
 * the buffer and launches the reader loop. stop ends that loop, waits for the thread, stops the
 * AudioRecord and hands all buffered bytes to FetusUtils.writeWav.
 */
package cn.sytalor.smartmedical.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioRecord;
import android.view.SurfaceView;

import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.quanevan.sound.FetusUtils;

/**
 * Records from an AudioRecord (8 kHz, 16-bit mono) into a WAV file of the record folder, drawing
 * the wave about centerY on a surface; stop saves it.
 */
public class AudioRecorder {

	/**
	 * Vertical middle of the wave on the surface, in pixels; the caller sets it, and a full-scale
	 * sample reaches from here to the top edge.
	 */
	public int centerY;
	private volatile boolean recording;
	private Thread thread;
	private AudioRecord audioRecord;
	private File file;
	/**
	 * All PCM since the last start, written by the reader thread and read by stop only after that
	 * thread has been joined.
	 */
	private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

	public void start(Context context, final AudioRecord audioRecord, int bufferSize, final SurfaceView surface,
			final Paint paint, String name) {
		this.audioRecord = audioRecord;
		file = new File(ToastUtil.getRecordDir(context), name);
		pcm.reset();
		recording = true;
		audioRecord.startRecording();
		final byte[] buffer = new byte[bufferSize];
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop runs until stop clears recording; a read that returns zero or an error
				// code is skipped.
				while (recording) {
					int n = audioRecord.read(buffer, 0, buffer.length);
					if (n > 0) {
						pcm.write(buffer, 0, n);
						draw(surface, paint, buffer, n);
					}
				}
			}
		}, "jumper-recorder");
		thread.start();
	}

	private void draw(SurfaceView surface, Paint paint, byte[] buffer, int n) {
		Canvas canvas = surface.getHolder().lockCanvas();
		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
		int w = canvas.getWidth();
		// One vertical line per 16-bit sample, starting at the second sample; x scales the byte
		// offset to the canvas width.
		for (int i = 2; i + 1 < n; i += 2) {
			float x = (float) i / n * w;
			// The two bytes form a little-endian signed sample; with centerY 100, a sample of
			// 16384 gives y = 100 - 16384 * 100 / 32768 = 50.
			float y = centerY - (short) ((buffer[i + 1] << 8) | (buffer[i] & 0xFF)) * centerY / 32768f;
			canvas.drawLine(x, centerY, x, y, paint);
		}
		surface.getHolder().unlockCanvasAndPost(canvas);
	}

	public void stop() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			// The join runs before the AudioRecord stops and the bytes are written, so the last
			// chunk is in the buffer.
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		audioRecord.stop();
		try {
			FetusUtils.writeWav(file, pcm.toByteArray());
		} catch (IOException e) {
			LogUtil.error("AudioRecorder", "save " + file + ": " + e.getMessage());
		}
	}
}
