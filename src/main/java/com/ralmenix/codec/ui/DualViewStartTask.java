/*
 * Runnable that onIceConnected sends to the UI thread; it logs a message and sets the activity
 * engine's feeds to unswapped.
 */
package com.ralmenix.codec.ui;

import android.util.Log;

class DualViewStartTask implements Runnable {
	final CodecTestActivity activity;

	DualViewStartTask(CodecTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.v("CallRTCClient", "dual view 显示双向音视频开始....");
		activity.engine.setSwappedFeeds(false);
	}
}
