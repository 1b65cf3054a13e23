package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.UserLogin.UserLoginResponse;
import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * The login's answer: a session keeps the token, the account and its password (the XMPP and SIP
 * logins use them) and marks the user logged in; the login screen's handler then goes on
 * (message 1), or shows why the login failed (message 0).
 */
public class LoginCallback extends HttpCallback {

    private final LoginActivity activity;
    private final String account;
    private final String password;
    private final boolean rememberPassword;

    public LoginCallback(LoginActivity activity, String account, String password, boolean rememberPassword) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.rememberPassword = rememberPassword;
    }

    @Override
    public void onSuccess(String packet) {
        UserLoginResponse response = ProtocolClient.parse(packet, UserLoginResponse.class);
        activity.loginResponse = response;
        PreferenceUtil.putString("TOKEN", response.getToken());
        PreferenceUtil.putString("ACCOUNT", account);
        PreferenceUtil.putString("PASSWORD", password);
        PreferenceUtil.putBoolean("REMEMBER_PWD", rememberPassword);
        PreferenceUtil.putString("USER_ACCOUNT", response.getUserAccount());
        PreferenceUtil.putString("USER_ID", response.getUserId());
        PreferenceUtil.putString("MOBILE", response.getMobile());
        PreferenceUtil.putBoolean("IS_REGISTER", true);
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure(String code, String msg) {
        activity.handler.obtainMessage(0, msg).sendToTarget();
    }
}
