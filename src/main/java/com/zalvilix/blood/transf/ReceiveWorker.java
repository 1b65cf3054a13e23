package com.zalvilix.blood.transf;

import java.util.concurrent.BlockingQueue;

/**
 * Gathers the bytes heard into the interface's receive buffer, a frame up to its closing 0x03,
 * and hands each frame to processReceivedValue.
 */
class ReceiveWorker {

	private final BloodGlucoseInterface owner;
	private final BlockingQueue<Byte> queue;
	private Thread thread;
	private volatile boolean running;

	ReceiveWorker(BloodGlucoseInterface owner, BlockingQueue<Byte> queue) {
		this.owner = owner;
		this.queue = queue;
	}

	void init() {
		running = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				int index = 0;
				try {
					while (running) {
						byte b = queue.take();
						if (b == 0x03 && index == 0) {
							continue;
						}
						BloodGlucoseInterface.receiveBuffer[index] = b;
						if (b == 0x03) {
							BloodGlucoseInterface.receiveIndex = index;
							owner.processReceivedValue(BloodGlucoseInterface.receiveBuffer);
							index = 0;
						} else if (++index == BloodGlucoseInterface.receiveBuffer.length) {
							index = 0;
						}
					}
				} catch (InterruptedException e) {
					// stopped
				}
			}
		}, "ReceiveWorker");
		thread.start();
	}

	void stop() {
		running = false;
		thread.interrupt();
	}
}
