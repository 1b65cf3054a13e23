/*
 * Handles the platform's answer to a bound-phone change: the packet is parsed and its error string
 * always toasted; only an accepted change stores the new phone, marks the password verified,
 * broadcasts the close action and finishes this screen.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.UpdateMoblieNum.UpdateMoblieNumResponse;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The bound phone's change: the code's own words; changed, the new phone is kept and account
 * management closes with this screen.
 */
public class UpdatePhoneCallback extends HttpCallback {

	private final ChangeBindPhoneActivity activity;

	public UpdatePhoneCallback(ChangeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		// An HTTP success still carries the platform's verdict, so isUpdateOk decides whether
		// anything is kept.
		UpdateMoblieNumResponse response = ProtocolClient.parse(packet, UpdateMoblieNumResponse.class);
		ToastUtil.show(activity, response.getErrorString());
		if (response.isUpdateOk()) {
			activity.isPasswordVerified = true;
			PreferenceUtil.putString("MOBILE", activity.phoneNumber);
			activity.sendBroadcast(new Intent("close.activity.action"));
			activity.finish();
		}
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
