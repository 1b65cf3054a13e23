/*
 * Forwards the end of a refund picture upload to the activity's uploadHandler as UPLOAD_DONE, with
 * arg1 1 on success, 0 otherwise, and the server message as obj. The start and progress callbacks
 * do nothing.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.util.ImageUploader;

/**
 * A refund's picture uploaded: the file server's answer handed to the screen's thread.
 */
public class ImageUploadCallback implements ImageUploader.OnUploadProcessListener {

	private final ApplicationForDrawbackActivity activity;

	public ImageUploadCallback(ApplicationForDrawbackActivity activity) {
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
		// Posting through the handler runs the result on the handler's thread, whichever thread
		// the uploader calls back on.
		activity.uploadHandler.obtainMessage(UploadHandler.UPLOAD_DONE,
				responseCode == ImageUploader.UPLOAD_SUCCESS_CODE ? 1 : 0, 0, message).sendToTarget();
	}
}
