/*
 * Shows the details of a newly registered account taken from intent extras: the account, the phone
 * number and a greeting with the nickname. Confirming writes the account, phone number and
 * password into preferences together with a new-registration flag, then closes the screen.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import roboguice.inject.InjectView;

/**
 * 注册成功，显示账户信息
 */
public class RegisterCompleteActivity extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = "RegisterCompleteActivity";

	@InjectView(R.id.btn_send_code)
	private Button confirmButton;
	
	@InjectView(R.id.userAccount)
	private TextView userAccountText;
	
	@InjectView(R.id.nickname)
	private TextView nicknameText;
	
	@InjectView(R.id.phone)
	private TextView phoneText;
	
	private String userAccount;
	private String password;
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_complete);
		setTitle("账户注册");
		showQuickNavBtn.setVisibility(View.GONE);

		Intent intent = getIntent(); 
		// Each extra is read only when present. A missing one leaves its field null, and
		// setText(null) then shows an empty label.
		if (intent.hasExtra("userAccount")) {
			userAccount = intent.getStringExtra("userAccount");
		}
		
		if (intent.hasExtra("phoneNumber")) {
			phoneNumber = intent.getStringExtra("phoneNumber");
		}
		
		if (intent.hasExtra("password")) {
			password = intent.getStringExtra("password");
		}

		if (intent.hasExtra("nickName")) {
			String nickName = intent.getStringExtra("nickName");
			// Without a nickName extra, the greeting label keeps the text from its layout.
			nicknameText.setText("恭喜您("+ nickName + ")注册成功!");
		}
		
		userAccountText.setText(userAccount);
		phoneText.setText(phoneNumber);

		bindViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_code:
			// The server account is stored under "USER_ACCOUNT" and the phone number under
			// "ACCOUNT". All four values are written before finish is called.
			PreferenceUtil.put("USER_ACCOUNT", userAccount);
			PreferenceUtil.put("ACCOUNT", phoneNumber);
			PreferenceUtil.put("PASSWORD", password);
			
			PreferenceUtil.put("IS_NEW_REGISTER", true);
			finish();
			break;
		default:
			break;
		}
	}

	private void bindViews() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
