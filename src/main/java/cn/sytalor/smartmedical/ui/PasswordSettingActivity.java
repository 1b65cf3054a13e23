/*
 * Final registration step. onCreate reads phoneNumber, randomCode and nickName from the intent and
 * binds the submit button. A tap checks the password and its confirmation, and when both pass it
 * sends phoneNumber, password and nickName to the add-user service, with RegisterCallback handling
 * the reply.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.AddNewUser;
import cn.sytalor.smartmedical.protocol.platform.AddNewUser.AddNewUserResponse;

import roboguice.inject.InjectView;

public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.btn_send_code)
	private Button sendCodeButton;

	@InjectView(R.id.password)
	private EditText passwordInput;

	@InjectView(R.id.affirm_password)
	private EditText confirmPasswordInput;
	
	boolean enabled = true;
	private String randomCode;
	String unusedFlag, password, phoneNumber;
	String nickName;
	boolean nickNameSet;
	AddNewUserResponse addUserResponse = null;
	Handler handler = new RegisterHandler(this);
	private static String TAG = PasswordSettingActivity.class.getSimpleName();
	

	public PasswordSettingActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_setting);
		setTitle("\u8d26\u6237\u6ce8\u518c");
		showQuickNavBtn.setVisibility(View.GONE);
		Intent intent = getIntent();
		// A missing extra leaves its field null, and that null is passed as it is to AddNewUser.
		if (intent.hasExtra("phoneNumber")){
			phoneNumber = intent.getStringExtra("phoneNumber");
		}
		if (intent.hasExtra("randomCode")){
			randomCode = intent.getStringExtra("randomCode");
		}
		if (intent.hasExtra("nickName")){
			nickName = intent.getStringExtra("nickName");
		}
		bindListeners();
	}

	/**
	 * The password with length of 6-30, include only: 0-9 , a-z,A-Z,_.
	 * and it cannot be digit only .
	 */
	private boolean isValidPassword(String password) {
		// Examples: abc_12 passes; 123456 fails as digits only; ab1 fails on length; a space or
		// hyphen fails the character class.
		return password.matches("[a-zA-Z_0-9]{6,30}")
				&& !password.matches("[0-9]+");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_code:
			// Both inputs are trimmed, so spaces at either end are dropped before any check.
			String pwd = passwordInput.getText().toString().trim();
			String affirmPwd = confirmPasswordInput.getText().toString()
					.trim();
			// Checks run in the order empty, format, then match, and each failure stops with a
			// toast. The password field is assigned only once all three pass.
			if (TextUtils.isEmpty(pwd)) {
				showLongToast("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				return;
			}

			if (!isValidPassword(pwd)) {
				showLongToast("\u5bc6\u7801\u5fc5\u987b\u4e3a\u6570\u5b57\u3001\u4e0b\u5212\u7ebf\u4e0e\u5b57\u6bcd\u7ec4\u5408\u4e14\u957f\u5ea6\u4e3a6\u523030");
				return;
			}

			if (!pwd.equals(affirmPwd)) {
				showLongToast("\u786e\u8ba4\u5bc6\u7801\u6709\u8bef\uff01");
				return;
			}
			password = pwd;
			submitRegistration();
			break;
		default:
			break;
		}
	}

	private void bindListeners() {
		sendCodeButton.setOnClickListener(this);
	}

	private void submitRegistration() {
		ProtocolClient mRegisterProtocolClient = new ProtocolClient(PasswordSettingActivity.this);
		// The stored password is sent, not the confirmation input.
		mRegisterProtocolClient.request("/uums/servlet/addNewUserServlet", new AddNewUser(this.phoneNumber, password, nickName));
		mRegisterProtocolClient.setCallback(new RegisterCallback(this));
	}
}
