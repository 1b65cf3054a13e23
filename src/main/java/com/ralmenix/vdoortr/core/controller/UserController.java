package com.ralmenix.vdoortr.core.controller;

import com.ralmenix.vdoortr.models.User;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;

/**
 * 说明：用户控制
 */
public class UserController {
    /**
     * 保存用户数据
     */
    public static void saveUser(User user) {
        // user must not be null. Account and password are stored in preferences exactly as given.
        String account = user.account;
        String password = user.password;

        SharedPreferenceUtil.putString("key_account", account);
        SharedPreferenceUtil.putString("key_password", password);
    }

    /**
     * 获取用户数据
     */
    public static User getUser() {
        // Empty strings are the defaults when nothing has been saved.
        String account = SharedPreferenceUtil.getString("key_account", "");
        String password = SharedPreferenceUtil.getString("key_password", "");

        return new User(account, password);
    }

    /**
     * 清除用户数据
     */
    public static void clearUser() {
        // Keys are overwritten with empty strings rather than removed, so getUser afterwards
        // returns empty fields. The SIP credentials are cleared as well.
        SharedPreferenceUtil.putString("key_account", "");
        SharedPreferenceUtil.putString("key_password", "");
        SharedPreferenceUtil.putString("key_sip_account", "");
        SharedPreferenceUtil.putString("key_sip_password", "");
    }
}
