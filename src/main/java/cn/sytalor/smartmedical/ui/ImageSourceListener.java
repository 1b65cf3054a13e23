/*
 * Handles the choice in the picture-source dialog. Item 0 starts the camera, writing to
 * id_temp.jpg from FileManager; any other item opens the gallery picker. Request codes 1 and 2
 * tell the two results apart.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.sytalor.smartmedical.util.FileManager;

/**
 * A complaint's or refund's picture: 拍照 (request 1, into id_temp.jpg of the cache) or 从相册选择
 * (request 2).
 */
public class ImageSourceListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	public ImageSourceListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera writes the full image to this file, so after
			// request 1 the picture is read from id_temp.jpg.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileManager.getInstance().getFile("id_temp.jpg")));
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 2);
		}
	}
}
