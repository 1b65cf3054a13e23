/*
 * Runs off the UI thread. Each chosen image is decoded through BitmapUtil.decodeSampledBitmap with
 * 1920 and 1080, saved as a new JPEG named by a random UUID, and its bitmap recycled. The
 * collected files are then handed to the activity on the UI thread, followed by message 12 to its
 * uiHandler.
 */
package cn.sytalor.smartmedical.ui;

import android.graphics.Bitmap;

import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.photo.chooser.bean.Image;
import cn.sytalor.smartmedical.util.BitmapUtil;
import cn.sytalor.smartmedical.util.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The pictures chosen, made smaller (at most 1920 × 1080) into new files of the request; then the
 * screen is told (12).
 */
public class ImageCompressThread extends Thread {

	private final RemoteDiagnosisActionActivity activity;
	private final ArrayList<Image> images;

	public ImageCompressThread(RemoteDiagnosisActionActivity activity, ArrayList<Image> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public void run() {
		final ArrayList<File> files = new ArrayList<File>();
		for (Image image : images) {
			// Images with no path, or whose decode yields null, are skipped, so files can hold
			// fewer entries than images.
			Bitmap bitmap = image.getPath() == null ? null : BitmapUtil.decodeSampledBitmap(image.getPath(), 1920, 1080);
			if (bitmap != null) {
				// A UUID name gives each compressed copy its own file, even when the same picture
				// was chosen twice.
				files.add(FileManager.getInstance().saveBitmap(UUID.randomUUID() + ".jpg", bitmap));
				ImageLoader.recycle(bitmap);
			}
		}
		// picFiles is changed only on the UI thread. The message is sent after addAll, so the
		// handler already sees the new files.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.picFiles.addAll(files);
				activity.uiHandler.sendEmptyMessage(12);
			}
		});
	}
}
