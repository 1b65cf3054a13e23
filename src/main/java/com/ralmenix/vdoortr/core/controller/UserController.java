/*
 * Stores and reads the account and password in shared preferences through SharedPreferenceUtil, so
 * these calls depend on VdoorTRKit.init having prepared it. getUser substitutes empty strings for
 * missing keys, which are also the values clearUser writes. clearUser blanks the SIP account and
 * password as well.
 */
package com.ralmenix.vdoortr.core.controller;

import com.ralmenix.vdoortr.models.User;
import com.ralmenix.vdoortr.utils.Constants;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;

/**
 * 说明：用户控制
 */
public class UserController {
    /**
     * 保存用户数据
     */
    public static void saveUser(User user) {
        // user must not be null; its fields are saved exactly as given, with no check.
        String account = user.account;
        String password = user.password;

        SharedPreferenceUtil.putString(Constants.KEY_ACCOUNT, account);
        SharedPreferenceUtil.putString(Constants.KEY_PASSWORD, password);
    }

    /**
     * 获取用户数据
     */
    public static User getUser() {
        String account = SharedPreferenceUtil.getString(Constants.KEY_ACCOUNT, "");
        String password = SharedPreferenceUtil.getString(Constants.KEY_PASSWORD, "");

        return new User(account, password);
    }

    /**
     * 清除用户数据
     */
    public static void clearUser() {
        SharedPreferenceUtil.putString(Constants.KEY_ACCOUNT, "");
        SharedPreferenceUtil.putString(Constants.KEY_PASSWORD, "");
        SharedPreferenceUtil.putString(Constants.KEY_SIP_ACCOUNT, "");
        SharedPreferenceUtil.putString(Constants.KEY_SIP_PASSWORD, "");
    }
}
