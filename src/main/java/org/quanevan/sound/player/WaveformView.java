/*
 * Each setWaveform call locks the surface's canvas and clears it to black. It then joins
 * consecutive samples with n-1 lines spread across the width, with zero at mid-height. When
 * lockCanvas returns null, that frame is skipped.
 */
package org.quanevan.sound.player;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** Draws 16-bit samples (little-endian bytes) as a wave across a surface. */
public class WaveformView {

	private final SurfaceView surface;
	private final Paint paint = new Paint();

	public WaveformView(SurfaceView surface) {
		this.surface = surface;
		paint.setColor(Color.rgb(0x14, 0xA6, 0x74));
		paint.setStrokeWidth(2);
	}

	public void setWaveform(byte[] waveform, int size) {
		SurfaceHolder holder = surface.getHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.BLACK);
		int w = canvas.getWidth(), h = canvas.getHeight(), n = size / 2;
		for (int i = 1; i < n; i++) {
			// The high byte comes from the odd index and the low byte is masked to stop sign
			// spreading. With h 400, sample 16384 lands at 200 - 100 = 100.
			float y0 = h / 2f - (short) ((waveform[2 * i - 1] << 8) | (waveform[2 * i - 2] & 0xFF)) * h / 65536f;
			float y1 = h / 2f - (short) ((waveform[2 * i + 1] << 8) | (waveform[2 * i] & 0xFF)) * h / 65536f;
			canvas.drawLine((i - 1) * w / (float) n, y0, i * w / (float) n, y1, paint);
		}
		holder.unlockCanvasAndPost(canvas);
	}
}
