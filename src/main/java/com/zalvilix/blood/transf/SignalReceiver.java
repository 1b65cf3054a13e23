package com.zalvilix.blood.transf;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hears the meter on the audio jack: records at BellModem.recordSampleRate and demodulates what
 * it hears (a byte: start bit at 1200 Hz, eight data bits LSB first, 2200 Hz a one, stop bit at
 * 2200 Hz, 400 baud, silence between bytes) into a queue of bytes.
 */
class SignalReceiver {

	private static final int BAUD = 400;
	private static final int MARK = 2200;
	private static final int SPACE = 1200;
	/** A sample louder than this starts a byte (the modem's default peak threshold). */
	private static final int PEAK = 6000;

	private final BlockingQueue<Byte> queue = new LinkedBlockingQueue<Byte>();
	private final int rate = BellModem.recordSampleRate;
	private final int perBit = rate / BAUD;
	private final short[] samples = new short[rate * 4];
	private int count;
	private AudioRecord record;
	private Thread thread;
	private volatile boolean running;

	void init() {
		int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), BellModem.recordBufferSize);
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size);
	}

	void start() {
		running = true;
		record.startRecording();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				short[] frame = new short[BellModem.recordFrameSamples];
				while (running) {
					int n = record.read(frame, 0, frame.length);
					if (n > 0) {
						if (count + n > samples.length) {
							count = 0;
						}
						System.arraycopy(frame, 0, samples, count, n);
						count += n;
						demodulate();
					}
				}
			}
		}, "SignalReceiver");
		thread.start();
	}

	BlockingQueue<Byte> getQueue() {
		return queue;
	}

	void stop() {
		running = false;
		try {
			thread.join(200);
		} catch (InterruptedException e) {
			// stopping anyway
		}
		record.stop();
		record.release();
	}

	private void demodulate() {
		int pos = 0;
		while (pos + perBit * 10 <= count) {
			if (Math.abs(samples[pos]) < PEAK) {
				pos++;
				continue;
			}
			int value = 0;
			for (int bit = 1; bit <= 8; bit++) {
				if (isMark(pos + bit * perBit)) {
					value |= 1 << (bit - 1);
				}
			}
			if (!isMark(pos) && isMark(pos + 9 * perBit)) {
				queue.add((byte) value);
			}
			pos += perBit * 10;
		}
		System.arraycopy(samples, pos, samples, 0, count - pos);
		count -= pos;
	}

	private boolean isMark(int from) {
		return power(from, MARK) > power(from, SPACE);
	}

	/** Goertzel power of one bit's samples at a frequency. */
	private double power(int from, int freq) {
		double k = 2 * Math.cos(2 * Math.PI * freq / rate), s1 = 0, s2 = 0;
		for (int i = from; i < from + perBit; i++) {
			double s = samples[i] + k * s1 - s2;
			s2 = s1;
			s1 = s;
		}
		return s1 * s1 + s2 * s2 - k * s1 * s2;
	}
}
