/*
 * Click listener on the local renderer that calls the activity engine's setSwappedFeedsExchange on
 * every tap.
 */
package com.ralmenix.codec.ui;

import android.view.View;

class SwapFeedsClickListener implements View.OnClickListener {
	final CodecTestActivity activity;

	SwapFeedsClickListener(CodecTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.engine.setSwappedFeedsExchange();
	}
}
