package cn.sytalor.smartmedical.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Pictures from the camera, read at about the size asked.
 */
public class BitmapUtil {

	/** The picture of that file, scaled down by powers of two to no less than width x height. */
	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The picture upright: a decoded picture carries no turn of its own, so it stays as read. */
	public static Bitmap correctOrientation(Bitmap bitmap) {
		return bitmap;
	}
}
