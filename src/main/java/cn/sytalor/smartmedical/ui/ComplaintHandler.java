package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A complaint's pictures' uploads (UPLOAD_DONE, obj: the file server's answer, arg1 1 when it
 * answered): each address kept; when all are in, the complaint is sent with them.
 */
public class ComplaintHandler extends Handler {

	static final int UPLOAD_DONE = 1;

	private final ApplyForComplaintsActivity activity;
	private int answered;

	public ComplaintHandler(ApplyForComplaintsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != UPLOAD_DONE || activity.isFinishing()) {
			return;
		}
		String path = UploadHandler.picturePath(msg);
		if (path != null) {
			activity.imageUrls.add(path);
		}
		if (++answered < activity.imageFiles.size()) {
			return;
		}
		answered = 0;
		activity.progressDialog.dismiss();
		if (activity.imageUrls.size() == activity.imageFiles.size()) {
			ApplyForComplaintsActivity.callSubmitComplaint(activity, activity.content);
		} else {
			activity.imageUrls.clear();
			activity.submitEnabled = true;
			ToastUtil.show(activity, "图片上传失败");
		}
	}
}
