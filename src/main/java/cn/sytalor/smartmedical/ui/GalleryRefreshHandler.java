package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The shop banner's handler: message 100 shows the next advertisement (after the last, the first
 * again), unless the banner was swiped by hand in the last 3 seconds.
 */
public class GalleryRefreshHandler extends Handler {

	private final ShopFragment fragment;

	public GalleryRefreshHandler(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		int count = fragment.adBeans == null ? 0 : fragment.adBeans.size();
		if (msg.what == 100 && fragment.animating && count > 0
				&& System.currentTimeMillis() - fragment.gallery.getManualScrollTime() >= 3000) {
			int position = fragment.gallery.getSelectedItemPosition() + 1;
			if (position >= count) {
				position = 0;
			}
			fragment.gallery.setSelection(position);
			fragment.highlightIndicator(position);
		}
	}
}
