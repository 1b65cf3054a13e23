/*
 * Turns the choice made in the avatar source dialog into an activity request from the personal
 * information screen. Item 0 starts the camera and has it write the picture to a file from
 * FileManager. Any other item starts a picker for images. The request codes 1 and 2 are what the
 * screen gets back to tell the two results apart.
 */
package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.sytalor.smartmedical.util.FileManager;

/**
 * 拍照 (request 1, into camera.jpg of the cache) or 从相册选择 (request 2).
 */
public class AvatarSourceListener implements DialogInterface.OnClickListener {

	private final PersonalInformationActivity activity;

	public AvatarSourceListener(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Every index other than 0 falls to the gallery pick, so the dialog must keep the camera
		// as its first item.
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileManager.getInstance().getFile("camera.jpg")));
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 2);
		}
		// This is set as soon as a source is chosen, before any result returns, so it stays true
		// even if the camera or the picker is cancelled.
		activity.avatarChanged = true;
	}
}
