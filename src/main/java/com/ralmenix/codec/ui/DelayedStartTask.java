/*
 * Runnable that CodecTestActivity posts five seconds after onCreate; it keeps a reference to the
 * activity.
 */
package com.ralmenix.codec.ui;

class DelayedStartTask implements Runnable {
	final CodecTestActivity activity;

	DelayedStartTask(CodecTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	}

}
