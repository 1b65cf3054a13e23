package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The id card pictures' uploads (UPLOAD_DONE, obj: the file server's answer, arg1 1 when it
 * answered): each address kept; when all are in, the verification is sent with them.
 */
public class AuthHandler extends Handler {

	static final int UPLOAD_DONE = 1;

	private final PersonalAuthenticationActivity activity;
	private int answered;

	public AuthHandler(PersonalAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != UPLOAD_DONE || activity.isFinishing()) {
			return;
		}
		JSONObject answer = null;
		try {
			answer = msg.arg1 == 1 ? JSONObject.parseObject((String) msg.obj) : null;
		} catch (RuntimeException notJson) {
			answer = null;
		}
		JSONArray list = answer == null ? null : answer.getJSONArray("list");
		if (list != null && !list.isEmpty()) {
			PersonalAuthenticationActivity.imagePaths.add(list.getJSONObject(0).getString("o_path"));
		}
		answered++;
		if (answered < activity.imageSwitcher.getImageList().size()) {
			return;
		}
		answered = 0;
		activity.progressDialog.dismiss();
		if (PersonalAuthenticationActivity.imagePaths.size() == activity.imageSwitcher.getImageList().size()) {
			activity.uploadAuthInfo("");
		} else {
			activity.uploadEnabled = true;
			ToastUtil.show(activity, "图片上传失败");
		}
	}
}
