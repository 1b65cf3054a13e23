package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.sytalor.smartmedical.protocol.platform.SaveJkdaMainfo;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A record's picture uploaded (the file server's answer in obj, arg1 1 when it came): its address
 * and thumbnail become an attachment; once every picture has answered, the record is saved, or
 * the user is told that a picture failed.
 */
public class HealthRecordAddHandler extends Handler {

	static final int UPLOAD_DONE = 1;

	private final HealthRecordAddActivity activity;
	private int answered;

	public HealthRecordAddHandler(HealthRecordAddActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject answer = null;
		try {
			answer = msg.arg1 == 1 ? JSONObject.parseObject((String) msg.obj) : null;
		} catch (RuntimeException notJson) {
			answer = null;
		}
		JSONArray list = answer == null ? null : answer.getJSONArray("list");
		if (list != null && !list.isEmpty()) {
			activity.attachments.add(new SaveJkdaMainfo.Attach(list.getJSONObject(0).getString("o_path"),
					list.getJSONObject(0).getString("t_path")));
		}
		if (++answered < activity.imageSwitcher.getImageList().size()) {
			return;
		}
		answered = 0;
		activity.progressDialog.dismiss();
		if (activity.attachments.size() == activity.imageSwitcher.getImageList().size()) {
			activity.submitRecord();
		} else {
			ToastUtil.show(activity, "图片上传失败");
		}
	}
}
