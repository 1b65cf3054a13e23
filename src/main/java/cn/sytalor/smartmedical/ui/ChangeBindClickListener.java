/*
 * One click handler serves three buttons of the change-bound-phone flow, told apart by view id.
 * The code button validates the phone and asks for a code. The submit button checks both fields
 * before verifying the code. The dialog's yes button sends the password that changes the number.
 * Each branch stores its trimmed input on the activity before starting its request.
 */
package cn.sytalor.smartmedical.ui;

import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.PhoneNumberUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The new bound phone: its code, the code's check (then the password dialog), and the password
 * that confirms the change.
 */
public class ChangeBindClickListener implements View.OnClickListener {

	private final ChangeBindPhoneActivity activity;

	public ChangeBindClickListener(ChangeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_identifying_code:
			// canSend is false during the resend countdown that ChangeBindHandler runs, so clicks
			// in that time are ignored with no message.
			if (!activity.canSend) {
				return;
			}
			// The number is read fresh on each click, so the code goes to the number currently
			// typed.
			activity.phoneNumber = activity.phoneEditText.getText().toString().trim();
			if (TextUtils.isEmpty(activity.phoneNumber)) {
				ToastUtil.show(activity, "手机号码不能为空");
			} else if (!PhoneNumberUtil.isMobileNumber(activity.phoneNumber)) {
				ToastUtil.show(activity, "请输入正确的手机号码");
			} else {
				activity.requestRandomCode();
			}
			break;
		// In this branch both the phone and the code are tested only for emptiness.
		case R.id.summit:
			activity.phoneNumber = activity.phoneEditText.getText().toString().trim();
			activity.randomCode = activity.codeEditText.getText().toString().trim();
			if (TextUtils.isEmpty(activity.phoneNumber)) {
				ToastUtil.show(activity, "手机号码不能为空");
			} else if (TextUtils.isEmpty(activity.randomCode)) {
				ToastUtil.show(activity, "验证码不能为空");
			} else {
				activity.checkRandomCode();
			}
			break;
		case R.id.yes:
			activity.password = activity.passwordEditText.getText().toString().trim();
			if (TextUtils.isEmpty(activity.password)) {
				ToastUtil.show(activity, "密码不能为空");
			} else {
				// The dialog closes only when a password was entered; an empty one keeps it open
				// and shows the toast.
				activity.passwordDialog.dismiss();
				activity.updateMobileNum(activity.password);
			}
			break;
		default:
			break;
		}
	}
}
