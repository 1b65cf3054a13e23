/*
 * Registers an account by phone number. The user first requests an SMS code for a valid number,
 * then submits the code with a nickname for a server check. lastPhone remembers the number the
 * last code was requested for, and phoneRegistered and codeRequested gate repeat requests.
 * SmartMedicalApplication.isActiveTimeout decides whether enough time has passed to ask again.
 * Replies go to RandomCodeCallback and CheckRandomCodeCallback, each given this activity.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.CheckRandomCode;
import cn.sytalor.smartmedical.protocol.platform.GetRandomCode;
import cn.sytalor.smartmedical.util.PhoneNumberUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

import roboguice.inject.InjectView;

/**
 * 注册界面，用户只能用手机号注册账号
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.btn_send_code)
	private TextView submitButton;

	@InjectView(R.id.get_code)
	private TextView getCodeButton;

	@InjectView(R.id.et_mobileNo)
	private EditText mobileEdit;

	@InjectView(R.id.et_nickName)
	private EditText nicknameEdit;

	@InjectView(R.id.auth_code)
	private EditText authCodeEdit;

	@InjectView(R.id.yonghu_haoma)
	TextView accountText;
	
	@InjectView(R.id.tips)
	RelativeLayout tipsLayout;
	
	@InjectView(R.id.time)
	TextView timeText;
	
	String authCode;
	String phoneNumber;

	String nickname;

	boolean countingDown;
	boolean codeRequested = false;
	boolean registerPending = false;
	boolean canRequestCode = true;
	
	// 上次获取短信验证码的手机号
private String lastPhone = "";
/**
 * Reset to false in onClick when a code is requested for a new number. While it is true, requests
 * for lastPhone are refused.
 */
boolean phoneRegistered = false;

	Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitle("账户注册");
		showQuickNavBtn.setVisibility(View.GONE);

		bindListeners();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.get_code:
			// Empty and invalid numbers stop here. A number that differs from lastPhone is refused
			// only if a code was already requested and the timeout has not passed; otherwise a
			// code is requested and the number remembered. For the same number, a registered
			// number is refused, and a repeat needs the timeout to have passed. For example,
			// asking for number A twice within the timeout shows the one-minute toast the second
			// time.
			String phone = mobileEdit.getText().toString();
			if(TextUtils.isEmpty(phone)){
			    ToastUtil.showToast(getApplicationContext(), "请输入手机号码");
			    return;
			}		
			if (!PhoneNumberUtil.isValid(phone)) {
				Toast.makeText(this, "正确填写手机号，我们将向您发送一条验证码短信", Toast.LENGTH_LONG).show();
				return;
			} else if (!lastPhone.equals(phone)) {
				if (codeRequested && !SmartMedicalApplication.isActiveTimeout()) {
					Toast.makeText(this, "一分钟内只能获取验证码一次，请稍后重试……", Toast.LENGTH_SHORT).show();
					return;
				}
				phoneNumber = phone;
				requestRandomCode(); 
				// lastPhone is set right after the request is sent, so it records the number the
				// code went to before the reply arrives.
				lastPhone = phone;
				phoneRegistered = false;
			} else {
				if (phoneRegistered) {
					Toast.makeText(this, "获取验证码失败，手机号码已被注册", Toast.LENGTH_LONG).show();
				} else if (SmartMedicalApplication.isActiveTimeout()) {
					phoneNumber = phone;
					requestRandomCode();
				} else {
					Toast.makeText(this, "一分钟内只能获取验证码一次，请稍后重试……", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_send_code:
			authCode = authCodeEdit.getText().toString();
			// The check uses lastPhone, the number the code was sent to, not the current text.
			// Editing the box after requesting a code does not change which number is checked.
			phoneNumber = lastPhone;
			nickname = nicknameEdit.getText().toString();
			if (TextUtils.isEmpty(authCode)) {
			    showShortToast("验证码不能为空");
				return;
			}
			if (TextUtils.isEmpty(nickname)) {
				showShortToast("请输入您的昵称！");
			    return;
			}
			// Reached only when both the code and the nickname are non-empty.
			checkRandomCode();
			break;
		default:
			break;
		}
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void requestRandomCode() {
		// Each request builds its own client: addRequest queues the servlet call and execute sends
		// it with the callback.
		ProtocolClient client = new ProtocolClient(this);
		client.addRequest("/uums/servlet/getRandomCodeServlet", new GetRandomCode(phoneNumber));
		client.execute(new RandomCodeCallback(this));
	}
	
	private void checkRandomCode() {
		ProtocolClient client = new ProtocolClient(this);
		client.addRequest("/uums/servlet/checkRandomCodeServlet", new CheckRandomCode(phoneNumber, authCode));
		client.execute(new CheckRandomCodeCallback(this));
	}
}
