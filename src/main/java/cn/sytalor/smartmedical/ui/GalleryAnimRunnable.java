package cn.sytalor.smartmedical.ui;

/**
 * The shop banner's timer: every 3 seconds, while the banner runs, asks the fragment's handler
 * to show the next advertisement (message 100).
 */
public class GalleryAnimRunnable implements Runnable {

	private final ShopFragment fragment;

	public GalleryAnimRunnable(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		while (fragment.animating) {
			fragment.handler.sendEmptyMessage(100);
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
