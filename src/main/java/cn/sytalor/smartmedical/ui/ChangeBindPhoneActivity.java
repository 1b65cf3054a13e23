/*
 * Screen for changing the phone number bound to an account, using a texted verification code and a
 * password dialog. A single ChangeBindClickListener handles the fetch-code button, the submit
 * button and the dialog's yes button. Each of the three request methods makes a fresh
 * ProtocolClient, posts a request object to a servlet path, and gives the reply to a callback
 * class that holds this activity. Fields such as phoneNumber, randomCode, the status flags and
 * timerHandler are package-visible so those helper classes can share this state. The request
 * methods read phoneNumber and randomCode from fields, not from the EditTexts, so those fields
 * must be set first.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.CheckRandomCode;
import cn.sytalor.smartmedical.protocol.platform.GetRandomCode;
import cn.sytalor.smartmedical.protocol.platform.UpdateMoblieNum;

import roboguice.inject.InjectView;

public class ChangeBindPhoneActivity extends BaseActivity {

	// 控件绑定
	@InjectView(R.id.write_num_et)
	EditText phoneEditText;
	@InjectView(R.id.get_identifying_code)
	Button fetchCodeButton;
	@InjectView(R.id.enter_identifying_code_et)
	EditText codeEditText;
	@InjectView(R.id.summit)
	Button submitButton;

	private View dialogView;
	private Button passwordYesButton;
	Dialog passwordDialog;
	EditText passwordEditText;
	String phoneNumber;
	String password;
	String randomCode;

	String countdownText = "";
	/**
	 * Created when the field is initialised, before onCreate runs, with this activity passed in.
	 */
	Handler timerHandler = new ChangeBindHandler(this);
	/**
	 * Start as canSend true and every check flag false; nothing in this class changes them.
	 */
	boolean canSend = true,isPasswordChecked = false, isCodeChecked = false,isPasswordVerified = false;
	boolean isCounting;

	private View.OnClickListener clickListener = new ChangeBindClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_binding_phone);
		initViews();
	}

	private void initViews() {
		setTitle("更换绑定手机号码");
		fetchCodeButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		// The dialog layout is inflated with no parent; its yes button shares clickListener with
		// the two screen buttons.
		dialogView = getLayoutInflater().inflate(R.layout.enter_password_dialog, null);
		passwordYesButton = (Button) dialogView.findViewById(R.id.yes);
		passwordEditText = (EditText) dialogView.findViewById(R.id.input_pass_et);
		passwordYesButton.setOnClickListener(clickListener);
		createPasswordDialog();
	}

	/**
	 * Sends the phoneNumber field, not the EditText contents.
	 */
	final void requestRandomCode() {
		ProtocolClient requestClient = new ProtocolClient(this);
		requestClient.request("/uums/servlet/getRandomCodeServlet", new GetRandomCode(phoneNumber));
		requestClient.execute(new RandomCodeCallback(this));
	}

	/**
	 * 手机验证码检查方法
	 * */
	final void checkRandomCode() {
		ProtocolClient checkClient = new ProtocolClient(this);
		checkClient.request("/uums/servlet/checkRandomCodeServlet", new CheckRandomCode(phoneNumber, randomCode));
		checkClient.execute(new CheckCodeCallback(this));
	}

	/**
	 * 更新手机号码
	 * 
	 * @param password
	 */
	final void updateMobileNum(String password) {
		ProtocolClient updateClient = new ProtocolClient(this);
		updateClient.request("/uums/servlet/changeUserPhoneServlet", new UpdateMoblieNum(phoneNumber, password));
		updateClient.execute(new UpdatePhoneCallback(this));
	}

	private void createPasswordDialog() {
		// Built once here and reused; this class never shows it.
		passwordDialog = new AlertDialog.Builder(this).setView(dialogView).create();
	}

}
