/*
 * Password recovery screen: the user requests an SMS code for a mobile number, then submits that
 * code, which is checked against the same number. onClick handles get_code by validating the
 * number and limiting repeat requests through SmartMedicalApplication.isActiveTimeout. It handles
 * btn_send_code by sending the code together with lastMobile. requestRandomCode and
 * verifyRandomCode each post one request and attach a callback that holds this activity.
 * isCodeSent and isMobileRegistered gate later requests.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.protocol.platform.CheckRandomCode;
import cn.sytalor.smartmedical.protocol.platform.GetRandomCode;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.util.PhoneNumberUtil;

import roboguice.inject.InjectView;

/**
 * 找回密码 find password
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.btn_send_code)
    private TextView sendCodeBtn;
    @InjectView(R.id.get_code)
    private TextView getCodeBtn;
    @InjectView(R.id.et_mobileNo)
    private EditText mobileEt;
    @InjectView(R.id.auth_code)
    private EditText authCodeEt;

    private String authCode;

    String mobileNumber;
    boolean isValidMobile;
    boolean isCodeSent = false;
    boolean isSending = false;

    boolean canRequestCode = true;
    /**
     * Starts empty, so the first valid number always takes the new-number branch.
     */
    private String lastMobile = "";
    boolean isMobileRegistered = false;

    Handler handler = new PasswordHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_find_password);
        this.setTitle("找回密码");
        showQuickNavBtn.setVisibility(View.GONE);
        bindClickListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
            {
                String mobileNo = mobileEt.getText().toString();
                if (TextUtils.isEmpty(mobileNo)) {
                    ToastUtil.show(getApplicationContext(), "请输入手机号码");
                } else if (!(PhoneNumberUtil.isMobileNumber(mobileNo))) {
                    Toast.makeText(this, "正确填写手机号，我们将向您发送一条验证码短信", Toast.LENGTH_LONG).show();
                } else if (!lastMobile.equals(mobileNo)) {
                    if (isCodeSent && !SmartMedicalApplication.isActiveTimeout()) {
                        Toast.makeText(this, "一分钟内只能获取验证码一次，请稍后重试……", Toast.LENGTH_SHORT).show();
                    } else {
                        mobileNumber = mobileNo;
                        requestRandomCode();
                        // Remembering the number sends later presses for it into the same-number
                        // branches. isMobileRegistered is reset because it described the previous
                        // number.
                        lastMobile = mobileNo;
                        isMobileRegistered = false;
                    }
                } else if (isMobileRegistered) {
                    Toast.makeText(this, "获取验证码失败，手机号码已被注册", Toast.LENGTH_LONG).show();
                } else {
                    // Repeating a request for the same number works only after the timeout. For
                    // example, pressing twice quickly for one unregistered number shows the
                    // one-minute toast the second time.
                    if (SmartMedicalApplication.isActiveTimeout()) {
                        mobileNumber = mobileNo;
                        requestRandomCode();
                    } else {
                        Toast.makeText(this, "一分钟内只能获取验证码一次，请稍后重试……", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;

            case R.id.btn_send_code:
                authCode = authCodeEt.getText().toString();
                // The code is verified against the number it was requested for.
                mobileNumber = lastMobile;
                // An empty code stops here before any request is made.
                if (TextUtils.isEmpty(this.authCode)) {
                    showShortToast("验证码不能为空");
                    return;
                } else {
                    verifyRandomCode();
                }
            default:
                break;
        }
    }

    private void bindClickListeners() {
        sendCodeBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
    }

    private void requestRandomCode() {
        ProtocolClient client = new ProtocolClient(this);
        client.send("/uums/servlet/getRandomCodeForPasswordServlet", new GetRandomCode(mobileNumber));
        client.setCallback(new RandomCodeCallback2(this));
    }

    private void verifyRandomCode() {
        ProtocolClient client = new ProtocolClient(this);
        client.send("/uums/servlet/findPasswordServlet", new CheckRandomCode(mobileNumber, authCode));
        client.setCallback(new CheckCodeCallback2(this));
    }
}
