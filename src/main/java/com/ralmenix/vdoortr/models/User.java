package com.ralmenix.vdoortr.models;

import com.ralmenix.vdoortr.utils.Constants;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;

/**
 * 平台用户: the account and password used for authentication. The SIP credentials come from the
 * downloaded configuration (stored under key_sip_account / key_sip_password).
 */
public class User {

    public String account;
    public String password;

    public User(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getSipAccount() {
        return SharedPreferenceUtil.getString(Constants.KEY_SIP_ACCOUNT, "");
    }

    public String getSipPassword() {
        return SharedPreferenceUtil.getString(Constants.KEY_SIP_PASSWORD, "");
    }
}
