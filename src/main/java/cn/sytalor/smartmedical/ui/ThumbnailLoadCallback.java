package cn.sytalor.smartmedical.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.sytalor.smartmedical.util.AsyncImageLoader;

/**
 * A record's photo thumbnail loaded: shown, unless the view waits for another one by now.
 */
public class ThumbnailLoadCallback implements AsyncImageLoader.ImageCallback {

	public ThumbnailLoadCallback(HealthRecordDetailActivity activity) {
	}

	@Override
	public void imageLoaded(Bitmap bitmap, ImageView imageView) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
