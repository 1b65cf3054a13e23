package com.zalvilix.blood.transf;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends bytes to the meter on the audio jack: on a thread of its own, the modem renders each byte
 * (BellModem.BellPutData, GenerateWav) at the rate it was started with, and an AudioTrack plays it.
 */
class SignalSender {

	private final BlockingQueue<Byte> bytes = new LinkedBlockingQueue<Byte>();
	private AudioTrack track;
	private Thread thread;
	private volatile boolean running;

	void init() {
		track = new AudioTrack(AudioManager.STREAM_MUSIC, BellModem.recordSampleRate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, BellModem.computeBufferSize(BellModem.playBufferSize), AudioTrack.MODE_STREAM);
	}

	void start() {
		running = true;
		track.play();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] one = new byte[1];
				byte[] pcm = new byte[BellModem.playBufferSize];
				try {
					while (running) {
						one[0] = bytes.take();
						BellModem.BellPutData(one, 1);
						int n = BellModem.GenerateWav(pcm, pcm.length);
						if (n > 0) {
							track.write(pcm, 0, n);
						}
					}
				} catch (InterruptedException e) {
					// stopped
				}
			}
		}, "SignalSender");
		thread.start();
	}

	void sendByte(byte b) {
		bytes.add(b);
	}

	void stop() {
		running = false;
		thread.interrupt();
		track.stop();
		track.release();
	}
}
