package cn.sytalor.smartmedical.ui;

import android.content.Intent;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The remote diagnosis request sent: said, the form emptied, the bought services hear it, the
 * screen closes.
 */
public class SendCallback extends HttpCallback {

	private final RemoteDiagnosisActionActivity activity;

	public SendCallback(RemoteDiagnosisActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, "提交成功");
		activity.resetForm();
		activity.sendBroadcast(new Intent("remote.diagnosis.finish"));
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
