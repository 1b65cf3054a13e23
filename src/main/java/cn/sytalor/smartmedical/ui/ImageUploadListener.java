/*
 * Forwards the upload result for two screens. Each constructor picks that screen's handler and
 * UPLOAD_DONE code, and onUploadDone posts the same message shape for both.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Handler;

import cn.sytalor.smartmedical.util.ImageUploader;

/**
 * A picture uploaded from a complaint or a health record: the file server's answer handed to the
 * screen's thread.
 */
public class ImageUploadListener implements ImageUploader.OnUploadProcessListener {

	/**
	 * The activity's handler field is read once, in the constructor, so it must already be set
	 * when this listener is created.
	 */
	private final Handler handler;
	private final int what;

	public ImageUploadListener(ApplyForComplaintsActivity activity) {
		this.handler = activity.complaintHandler;
		this.what = ComplaintHandler.UPLOAD_DONE;
	}

	public ImageUploadListener(HealthRecordAddActivity activity) {
		this.handler = activity.handler;
		this.what = HealthRecordAddHandler.UPLOAD_DONE;
	}

	@Override
	public void initUpload(String tag, int fileSize) {
	}

	@Override
	public void onUploadProcess(String tag, String taskId, int uploadSize, int fileSize) {
	}

	@Override
	public void onUploadDone(String tag, int responseCode, String message) {
		// A responseCode equal to UPLOAD_SUCCESS_CODE gives arg1 1; any other code gives 0. The
		// server message goes in obj.
		handler.obtainMessage(what,
				responseCode == ImageUploader.UPLOAD_SUCCESS_CODE ? 1 : 0, 0, message).sendToTarget();
	}
}
