package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.util.ImageUploader;

/**
 * A complaint's picture uploaded: the file server's answer handed to the screen's thread.
 */
public class ImageUploadListener implements ImageUploader.OnUploadProcessListener {

	private final ApplyForComplaintsActivity activity;

	public ImageUploadListener(ApplyForComplaintsActivity activity) {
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
		activity.complaintHandler.obtainMessage(ComplaintHandler.UPLOAD_DONE,
				responseCode == ImageUploader.UPLOAD_SUCCESS_CODE ? 1 : 0, 0, message).sendToTarget();
	}
}
