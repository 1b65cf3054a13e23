/*
 * Changes the signed-in user's password after checking the three input fields locally. The save
 * button and the success dialog's confirm button share one click listener. submit() validates in a
 * fixed order and sends the request only when every check passes. The request goes through
 * ProtocolClient with PasswordUpdateCallback as its callback. The success dialog is built once,
 * when the views are set up.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.ModifyPassword;

import roboguice.inject.InjectView;

/**
 * 修改密码
 *
 */
public class ModifyPasswordActivity extends BaseActivity {

	@InjectView(R.id.old_pass_name_et) EditText oldPasswordEt;
	@InjectView(R.id.new_pass_name_et) EditText newPasswordEt;
	@InjectView(R.id.again_enter_new_pass_name_et) EditText confirmPasswordEt;

	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	boolean submitting;

	Dialog successDialog;
	private View successDialogView;
	private Button confirmButton;

	boolean enabled = true;

	private View.OnClickListener clickListener = new SaveClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initViews();
	}

	private void initViews() {
		this.setTitle(R.string.account_management_account_password);

		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(clickListener);

		// The dialog layout is inflated here so the confirm button can get the shared listener
		// before the dialog is created around it.
		successDialogView = getLayoutInflater().inflate(
				R.layout.modify_pass_success_dialog, null);
		confirmButton = (Button) successDialogView.findViewById(R.id.yes);
		confirmButton.setOnClickListener(clickListener);
		buildSuccessDialog();
	}

	final void submit() {
		// All three inputs are trimmed, so leading or trailing spaces never count toward the
		// password or the comparison.
		oldPassword = oldPasswordEt.getText().toString().trim();
		newPassword = newPasswordEt.getText().toString().trim();
		confirmPassword = confirmPasswordEt.getText().toString().trim();

		// The checks run in order and stop at the first failure with a toast. A mismatched
		// confirmation is reported only after the new password has already passed the format rule.
		if (TextUtils.isEmpty(oldPassword)) {
			showLongToast("旧密码不能为空！");
		} else if (TextUtils.isEmpty(newPassword)) {
			showLongToast("新密码不能为空！");
		} else if (!isValidPassword(newPassword)) {
			showLongToast("密码必须为数字、下划线与字母组合且长度为6到30");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			showLongToast("请再次输入新密码！");
		} else if (!newPassword.equals(confirmPassword)) {
			showLongToast("确认密码有误！");
		} else {
			updatePassword();
		}
	}

	/**
	 * Accepts 6 to 30 letters, digits or underscores, but not digits alone. For example, "abc_123"
	 * passes, "123456" fails because it is all digits, and "ab1" fails because it is too short.
	 */
	private boolean isValidPassword(String value) {
		if (value.matches("[a-zA-Z_0-9]{6,30}") && !value.matches("[0-9]+"))
			return true;
		else
			return false;
	}

	/**
	 * Each submit creates a new client, so separate submits do not share request state.
	 */
	private void updatePassword() {
		ProtocolClient requestSender = new ProtocolClient(this);
		requestSender.request("/uums/servlet/updateUserPasswordServlet",
				new ModifyPassword(this.oldPassword, this.newPassword));
		requestSender.setCallback(new PasswordUpdateCallback(this));
	}

	private void buildSuccessDialog() {
		successDialog = new AlertDialog.Builder(this).setView(
				successDialogView).create();
	}


}
