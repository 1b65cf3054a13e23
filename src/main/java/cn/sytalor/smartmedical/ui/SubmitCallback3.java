package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The complaint sent (/mms saveComplaint): said so and the screen closes; refused: the reason,
 * and it may be sent again.
 */
public class SubmitCallback3 extends HttpCallback {

	private final ApplyForComplaintsActivity activity;

	public SubmitCallback3(ApplyForComplaintsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, "投诉已提交");
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.submitEnabled = true;
		ToastUtil.show(activity, msg);
	}
}
