/*
 * Starts picture capture for a health record. Choice 0 opens the camera, writing to temp.jpg from
 * FileManager; any other choice opens the gallery picker. Each uses its own request code, so the
 * activity can tell the results apart.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.sytalor.smartmedical.util.FileManager;

/**
 * Where a record's picture comes from: the camera (into temp.jpg, which the screen reads back) or
 * the gallery.
 */
public class PhotoSourceClickListener implements DialogInterface.OnClickListener {

	private final HealthRecordAddActivity activity;

	public PhotoSourceClickListener(HealthRecordAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full picture to this file instead of returning it in the
			// result.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileManager.getInstance().getFile("temp.jpg")));
			activity.startActivityForResult(camera, activity.cameraRequestCode);
		} else {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					activity.galleryRequestCode);
		}
	}
}
