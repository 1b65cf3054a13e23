/*
 * Handles the server's check of the code sent to the new phone: success marks the code as checked
 * on the screen and opens its password dialog, and failure shows the message.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The new phone's code checked: the password confirms the change.
 */
public class CheckCodeCallback extends HttpCallback {

	private final ChangeBindPhoneActivity activity;

	public CheckCodeCallback(ChangeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		activity.isCodeChecked = true;
		activity.passwordDialog.show();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
