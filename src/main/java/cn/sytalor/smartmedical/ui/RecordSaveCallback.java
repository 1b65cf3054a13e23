package cn.sytalor.smartmedical.ui;

import android.app.Activity;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The record saved: the list that opened the form reads its records again.
 */
public class RecordSaveCallback extends HttpCallback {

	private final HealthRecordAddActivity activity;

	public RecordSaveCallback(HealthRecordAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, "保存成功");
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
