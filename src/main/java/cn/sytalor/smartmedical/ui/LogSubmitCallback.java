package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The free question sent: said, the form emptied, the questions asked read again.
 */
public class LogSubmitCallback extends HttpCallback {

	private final FreeAskActivity activity;

	public LogSubmitCallback(FreeAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, "提交成功");
		activity.clearInput();
		activity.loadHistory(50, 1);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
