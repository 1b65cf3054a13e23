/*
 * Shows the outcome of a feedback request as a toast on the feedback screen: a fixed thanks on
 * success, the failure's message otherwise.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The feedback's answer: thanks, or the platform's reason.
 */
public class SuggestResponseCallback extends HttpCallback {

	private final SuggestFeedbackActivity activity;

	public SuggestResponseCallback(SuggestFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, "反馈已提交，谢谢您的建议");
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
