package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A refund's pictures' uploads (UPLOAD_DONE, obj: the file server's answer, arg1 1 when it
 * answered): each address kept; when all are in, the refund is applied for with them.
 */
public class UploadHandler extends Handler {

	static final int UPLOAD_DONE = 1;

	private final ApplicationForDrawbackActivity activity;
	private int answered;

	public UploadHandler(ApplicationForDrawbackActivity activity) {
		this.activity = activity;
	}

	/** The picture's address (o_path) in the file server's answer, or null. */
	static String picturePath(Message msg) {
		try {
			JSONObject answer = msg.arg1 == 1 ? JSONObject.parseObject((String) msg.obj) : null;
			JSONArray list = answer == null ? null : answer.getJSONArray("list");
			return list == null || list.isEmpty() ? null : list.getJSONObject(0).getString("o_path");
		} catch (RuntimeException notJson) {
			return null;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != UPLOAD_DONE || activity.isFinishing()) {
			return;
		}
		String path = picturePath(msg);
		if (path != null) {
			activity.imageUuids.add(path);
		}
		if (++answered < activity.imageFiles.size()) {
			return;
		}
		answered = 0;
		activity.progressDialog.dismiss();
		if (activity.imageUuids.size() == activity.imageFiles.size()) {
			activity.submitDrawback(activity.reasonStr, activity.refundMoney);
		} else {
			activity.imageUuids.clear();
			activity.isSubmitting = true;
			ToastUtil.show(activity, "图片上传失败");
		}
	}
}
