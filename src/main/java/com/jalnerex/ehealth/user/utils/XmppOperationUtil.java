/*
 * Keeps the XMPP chat login in shared preferences and drives its registration and its service
 * lifecycle. The account is the helper's user prefix plus the stored PORTAL_ID, and the password
 * is the uppercased result of string2MD5 on that account, so neither is ever typed in.
 * isRegistered checks the XMPP_IS_REGISTER flag and, when it is false, starts one asynchronous
 * registration. The static isRegistering flag holds back repeat requests until the callback clears
 * it. A successful registration saves the credentials and then starts XMPPService.
 */
package com.jalnerex.ehealth.user.utils;

import android.content.Intent;

import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.core.util.CoreToastUtil;

import com.jalnerex.ehealth.commonlib.utils.EnCoderUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

public class XmppOperationUtil {
    private static final String TAG = XmppOperationUtil.class.getSimpleName();

    /**
     * Set while a registration request is in flight, and cleared by the registration callback and
     * by clearAccountInfo, so a cleared account can start a fresh request.
     */
    private static boolean isRegistering = false;


    /**
     * Returns an empty string when no account has been saved; getPwd behaves the same way.
     */
    public static String getAccount() {
        return SharedPreferenceUtil.getString("XMPP_ACCOUNT", "");
    }

    public static String getPwd() {
        return SharedPreferenceUtil.getString("XMPP_PASSWORD", "");
    }

    public static void startService() {
        Intent intent = new Intent(UserApp.getInstance(), XMPPService.class);
        // XMPPService gets this action in its start intent, while stopService sends a broadcast
        // with a different action rather than stopping the service directly.
        intent.setAction("cn.sytalor.ep.action.BOOTUP_XMPP");
        UserApp.getInstance().startService(intent);
    }

    public static void stopService() {
        UserApp.getInstance().sendBroadcast(new Intent("cn.sytalor.ep.action.SHUTDOWN_XMPP"));
    }

    public static void saveAccountInfo() {
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        String xmppAccount = XmppAccountHelper.getUserAccountPrefix() + portalId;
        // The same account string always yields the same password, so saving again for one portal
        // id rewrites identical values.
        String xmppPwd = EnCoderUtil.string2MD5(xmppAccount).toUpperCase();
        CoreLogUtil.d(TAG, String.format("Xmpp:Account=%s", xmppAccount));
        SharedPreferenceUtil.putString("XMPP_ACCOUNT", xmppAccount);
        SharedPreferenceUtil.putString("XMPP_PASSWORD", xmppPwd.trim());
        SharedPreferenceUtil.putBoolean("XMPP_IS_REGISTER", true);
    }

    public static void clearAccountInfo() {
        isRegistering = false;
        SharedPreferenceUtil.putString("XMPP_ACCOUNT", "");
        SharedPreferenceUtil.putString("XMPP_PASSWORD", "");
        SharedPreferenceUtil.putBoolean("XMPP_IS_REGISTER", false);
    }

    /**
     * Returns the flag as it was on entry, so false can mean a registration has just been started;
     * callers learn the outcome only through the later toast or the service start.
     */
    public static boolean isRegistered() {
        boolean isRegistered = SharedPreferenceUtil.getBoolean("XMPP_IS_REGISTER", false);
        if (!isRegistered) {
            // A second call during an in-flight request only shows the registering toast and does
            // not send another request.
            if (isRegistering) {
                CoreToastUtil.showShort(R.string.Registering);
            } else {
                isRegistering = true;
                CoreToastUtil.showShort(R.string.HaveNoXmppAccount);
                String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
                registerAccount(portalId);
            }
        }
        return isRegistered;
    }

    public static void registerAccount(String portalId) {
        XmppAccountHelper.registerAccount("", portalId, b -> {
            // Cleared before branching, so both success and failure allow a later call to retry.
            isRegistering = false;
            if (b) {
                // saveAccountInfo runs first, so the preferences hold the new account by the time
                // startService is called.
                saveAccountInfo();
                startService();
            } else {
                CoreToastUtil.showShort("注册聊天账号失败");
            }
        });
    }
}
