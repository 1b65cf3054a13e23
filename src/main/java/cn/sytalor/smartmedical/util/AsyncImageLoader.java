package cn.sytalor.smartmedical.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads a picture of the file server (its address there, as the server answers it) into a view:
 * from the cache folder if it was fetched before, else fetched on a background thread and kept
 * there; the callback gets it on the main thread (null if it can't be had).
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, ImageView imageView);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void loadImage(final String filename, final ImageView imageView, String cacheDir, Context context,
			final ImageCallback callback) {
		final File cached = new File(cacheDir, filename.replaceAll("[^A-Za-z0-9._-]", "_"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!cached.exists()) {
					File tmp = null;
					try {
						tmp = File.createTempFile("img", ".tmp", cached.getParentFile());
						try (InputStream in = new URL(filename).openStream(); OutputStream out = new FileOutputStream(tmp)) {
							byte[] buffer = new byte[8192];
							for (int n; (n = in.read(buffer)) > 0;) {
								out.write(buffer, 0, n);
							}
						}
						if (!tmp.renameTo(cached)) {
							tmp.delete();
						}
					} catch (Exception e) {
						if (tmp != null) {
							tmp.delete();
						}
					}
				}
				final Bitmap bitmap = cached.exists() ? BitmapFactory.decodeFile(cached.getAbsolutePath()) : null;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(bitmap, imageView);
					}
				});
			}
		}, "AsyncImageLoader").start();
	}
}
