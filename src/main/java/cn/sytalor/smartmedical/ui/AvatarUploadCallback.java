/*
 * Receives the avatar upload's events from ImageUploader and forwards only the final one to the
 * screen's handler as a message. The start and progress events are ignored.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.util.ImageUploader;

/**
 * The avatar's upload: its answer handed to the screen's thread.
 */
public class AvatarUploadCallback implements ImageUploader.OnUploadProcessListener {

	private final PersonalInformationActivity activity;

	public AvatarUploadCallback(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void initUpload(String tag, int fileSize) {
	}

	@Override
	public void onUploadProcess(String tag, String taskId, int uploadSize, int fileSize) {
	}

	@Override
	public void onUploadDone(String tag, int responseCode, String message) {
		// The outcome goes into arg1 (1 when the code equals UPLOAD_SUCCESS_CODE, else 0) and the
		// server's message into obj, so the handler can react on its own thread.
		activity.handler.obtainMessage(ProfileHandler.UPLOAD_DONE,
				responseCode == ImageUploader.UPLOAD_SUCCESS_CODE ? 1 : 0, 0, message).sendToTarget();
	}
}
