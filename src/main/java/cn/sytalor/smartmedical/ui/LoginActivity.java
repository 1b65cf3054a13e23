/*
 * Runs the login screen: onCreate reads its launch extras, swaps the title bar's quick-nav button
 * for a config button, and keeps the soft keyboard hidden. It then prepares a progress dialog,
 * binds the buttons and fills the form from saved preferences. On a login tap, login() trims and
 * checks the account and password. If both are present, it shows a non-cancelable spinner and
 * sends a UserLogin request through ProtocolClient. The reply goes to a LoginCallback that holds
 * the typed account, password and remember-password flag, so the result can be handled after the
 * request returns.
 */
package cn.sytalor.smartmedical.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.UserLogin;
import cn.sytalor.smartmedical.protocol.platform.UserLogin.UserLoginResponse;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

import roboguice.inject.InjectView;

/**
 * 
 * 功能： 登录页<br>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.login_avatar) private ImageView avatarImage;
    @InjectView(R.id.accout) private EditText accountEdit;
    @InjectView(R.id.pwd) private EditText pwdEdit;
    @InjectView(R.id.register_btn) private TextView registerButton;
    @InjectView(R.id.find_pwd_btn) private TextView findPwdButton;
    @InjectView(R.id.login_btn) private TextView loginButton;
    @InjectView(R.id.remember_pwd_ckb) private CheckBox rememberPwdCheckBox;
    
    private Button configButton;
    
    ProgressDialog progressDialog;
    
    /**
     * Declared for the login reply; this class never assigns it.
     */
    UserLoginResponse loginResponse;
    
    /**
     * Comes from the "start_mainactivity" extra and is false when the extra is absent.
     */
    boolean startMainActivity = false;
    
    /**
     * 线程处理hanlder
     */
    Handler handler = new LoginHandler(LoginActivity.this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        startMainActivity = getIntent().getBooleanExtra("start_mainactivity", false);
        
        setTitle(getResources().getString(R.string.login_title_text));
        
        // 设置导航栏内容
        showQuickNavBtn.setVisibility(View.GONE);
        // The config button takes the layout params of the hidden quick-nav button and is put at
        // index 0, so it stands first in the title button row.
        configButton = new Button(this);
        configButton.setBackgroundResource(R.drawable.config_btn_selector);
        configButton.setLayoutParams(showQuickNavBtn.getLayoutParams());
        titleBtns.addView(configButton, 0);
        
        configButton.setOnClickListener(new ConfigClickListener(this));
        
        // 设置输入法弹出方式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // 被踢下线提示
        if (getIntent().getBooleanExtra("isRelogin", false)) {
            // Shown only when the launching intent sets "isRelogin" to true.
            ToastUtil.showToast(getApplicationContext(), "授权超时，请重新登录");
        }
        
        // The dialog is built before any click can reach login(), which calls setMessage and show
        // on it.
        initProgressDialog();
        bindClickListeners();
        restoreCredentials();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * 绑定按钮事件
     */
    private void bindClickListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        findPwdButton.setOnClickListener(this);
    }
    
    /**
     * 从首选项中恢复登录信息
     */
    private void restoreCredentials() {
        // Each key falls back to an empty string or false, so a first launch shows an empty form
        // and an unchecked box.
        String account = PreferenceUtil.getString("ACCOUNT", "");
        String pwd = PreferenceUtil.getString("PASSWORD", "");
        boolean rememberPwd = PreferenceUtil.getBoolean("REMEMBER_PWD", false);
        String avatarUrl = PreferenceUtil.getString("USER_AVATAR_URL", "");
        accountEdit.setText(account);
        pwdEdit.setText(pwd);
        rememberPwdCheckBox.setChecked(rememberPwd);
        
        // The avatar is loaded only when a URL was saved; otherwise the image view keeps its
        // layout default, and the login_avatar drawable is passed as the placeholder.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.display(avatarImage, avatarUrl, R.drawable.login_avatar);
        }
    }
    
    /**
     * 初始化进度条对话框控件
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Non-cancelable, so back presses do not dismiss the spinner while the request is pending.
        progressDialog.setCancelable(false);
    }
    
    /**
     * 绑定事件
     */
    @Override
    public void onClick(View v) {
        InputMethodManager imm = null;
        switch (v.getId()) {
            case R.id.login_btn:
                // Hides the keyboard through the password field's window token before starting
                // login, so the keyboard is closed when the spinner appears.
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                
                imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);

                login();
                break;
            case R.id.register_btn:
                // The register and find-password screens open with a left-push animation.
                startActivity(new Intent(this, RegisterActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.find_pwd_btn:
                startActivity(new Intent(this, FindPasswordActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            default:
                break;
        }
    }
    
    /**
     * 登录到服务器<br>
     * <br>
     * <br>
     * 步骤： 1、读取输入框的帐号、密码、是否记住密码标志；<br>
     * 2、检查输入是否合法；<br>
     * 3、发送登录请求并设置回调方法。
     * 
     */
    public void login() {
        // 读取输入的信息
        final String account = accountEdit.getText().toString().trim();
        // Trimming means input of only spaces becomes empty and fails isInputValid.
        final String pwd = pwdEdit.getText().toString().trim();
        final boolean rememberPwd = rememberPwdCheckBox.isChecked();

        // On invalid input, no request is sent and no spinner is shown; the user only gets a
        // toast.
        if (!isInputValid(account, pwd)) {
            ToastUtil.showToast(getApplicationContext(), "帐号密码不能为空，请输入……");
        } else {
            progressDialog.setMessage("正在登录，请稍等...");
            progressDialog.show();
            
            // 发送登录请求
            ProtocolClient client = new ProtocolClient(this, false);
            client.request("/uums/servlet/userLoginServlet", new UserLogin(account, pwd));
            // The callback gets the raw inputs and the remember flag so it can act on them once
            // the server replies.
            client.setResponseHandler(new LoginCallback(this, account, pwd, rememberPwd));
        }
    }
    
    /**
     * 检查输入是否合法
     */
    protected boolean isInputValid(String account, String pwd) {
        // Valid means both fields are non-empty, and the fields are already trimmed, so for
        // example account "abc" with password "" returns false.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            return false;
        }
        
        return true;
    }
}
