/*
 * Parses the identity reply; when isIdentityOk holds it shows a toast, sets result code 1002 and
 * closes the screen. Otherwise, and on network failure, it turns uploadEnabled back on and shows
 * the reason.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.IdentityAuthentication$IdentityAuthenticationResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The verification sent: being checked (the screen that asked is told, 1002), or the code's own
 * answer.
 */
public class AuthCallback extends HttpCallback {

	private final PersonalAuthenticationActivity activity;

	public AuthCallback(PersonalAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		IdentityAuthentication$IdentityAuthenticationResponse response =
				ProtocolClient.parse(packet, IdentityAuthentication$IdentityAuthenticationResponse.class);
		if (response.isIdentityOk()) {
			ToastUtil.show(activity, "提交成功，请等待审核");
			activity.setResult(1002);
			activity.finish();
		} else {
			// uploadEnabled returns to true on each path that keeps the screen open, so the user
			// can submit again.
			activity.uploadEnabled = true;
			ToastUtil.show(activity, response.getIdentityResult());
		}
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.uploadEnabled = true;
		ToastUtil.show(activity, msg);
	}
}
