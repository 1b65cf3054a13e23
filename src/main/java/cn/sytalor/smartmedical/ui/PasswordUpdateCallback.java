/*
 * Shows the activity's success dialog once the password change succeeds, or toasts the platform's
 * message on failure.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The password change: the success dialog, or the platform's reason.
 */
public class PasswordUpdateCallback extends HttpCallback {

	private final ModifyPasswordActivity activity;

	public PasswordUpdateCallback(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		// Showing a dialog on a finishing activity can raise a window error, so the dialog is
		// skipped in that case.
		if (!activity.isFinishing()) {
			activity.successDialog.show();
		}
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
