package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.util.ImageUploader;

/**
 * A record's picture upload: its answer handed to the screen's thread.
 */
public class ImageUploadListener implements ImageUploader.OnUploadProcessListener {

	private final HealthRecordAddActivity activity;

	public ImageUploadListener(HealthRecordAddActivity activity) {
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
		activity.handler.obtainMessage(HealthRecordAddHandler.UPLOAD_DONE,
				responseCode == ImageUploader.UPLOAD_SUCCESS_CODE ? 1 : 0, 0, message).sendToTarget();
	}
}
