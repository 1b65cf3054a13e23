/*
 * After the platform accepts the profile, copies the fields the activity sent into preferences
 * under fixed keys, toasts and finishes; a failure only toasts.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The profile saved: kept in the settings as sent, and the screen closes.
 */
public class UpdateUserInfoCallback extends HttpCallback {

	private final PersonalInformationActivity activity;

	public UpdateUserInfoCallback(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		// Preferences are written only after success, so a rejected save leaves the stored profile
		// unchanged; values come from the activity's fields, not from the response packet.
		PreferenceUtil.putString("NAME", activity.name);
		PreferenceUtil.putString("NICKNAME", activity.nickname);
		PreferenceUtil.putString("GENDER", activity.gender);
		PreferenceUtil.putString("BIRTHDAY", activity.birthday);
		PreferenceUtil.putString("SFZH", activity.idCard);
		PreferenceUtil.putString("USER_AVATAR_URL", activity.avatarUrl);
		ToastUtil.show(activity, "保存成功");
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
