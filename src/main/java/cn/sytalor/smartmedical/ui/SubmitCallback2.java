package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The refund applied for (/mms saveDrawback): said so and the screen closes; refused: the reason,
 * and it may be sent again.
 */
public class SubmitCallback2 extends HttpCallback {

	private final ApplicationForDrawbackActivity activity;

	public SubmitCallback2(ApplicationForDrawbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, "退款申请已提交");
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.isSubmitting = true;
		ToastUtil.show(activity, msg);
	}
}
