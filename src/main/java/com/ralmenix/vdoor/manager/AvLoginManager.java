/*
 * Static facade over the SipEngine singleton for setup, login, logout and teardown. init must run
 * first: it initializes the SIP library, registers a state listener that turns login results into
 * SIP status broadcasts through EventManager, and creates the call and network managers. Each
 * sipLogin variant gets credentials, either from VdoorDataManager's SIP configuration or from its
 * arguments, logs out any current session, makes sure a persisted SPS token exists, and then calls
 * SipEngine.login with that token. release logs out, resets four AvConfigManager switches to
 * false, closes the engine, and releases the network and call managers.
 */
package com.ralmenix.vdoor.manager;

import android.text.TextUtils;

import cn.sytalor.core.util.CoreLogUtil;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.call.AvCallManager;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoor.util.VdPrefUtil;
import com.ralmenix.vdoortr.managers.VdoorDataManager;
import com.ralmenix.vdoortr.models.SipConfiguration;
import com.seldeto.hlsip.bean.SipLoginInfo;
import com.seldeto.hlsip.core.SipCodeDefine;
import com.seldeto.hlsip.core.SipEngine;
import com.seldeto.hlsip.listener.OnSipPacketListener;
import com.seldeto.hlsip.listener.OnSipStateListener;
import com.seldeto.hlsip.message.filter.PacketFilter;

import java.util.UUID;

public class AvLoginManager {
    private static final String TAG = AvLoginManager.class.getSimpleName();
    /**
     * Captured once at class load and shared by every static method.
     */
    private static SipEngine mSipEngine = SipEngine.getInstance();

    /**
     * Registered by init. Only onLogin does more than log: it broadcasts online on success and
     * reconnecting on every failure, including the LOGIN_IDEL disconnect code, which differs from
     * other failures only in its log text.
     */
    private static OnSipStateListener sOnSipStateListener = new OnSipStateListener() {
        @Override
        public void onInit(boolean success, String msg) {
            CoreLogUtil.e(TAG, success ? "初始化成功" : "初始化失败");
        }

        @Override
        public void onClose(boolean success, String msg) {
            CoreLogUtil.e(TAG, success ? "关闭成功" : "关闭失败");
        }

        @Override
        public void onLogin(boolean isLogin, String code, String msg) {
            if (isLogin) {
                CoreLogUtil.e(TAG, "OnSipStateListener -> " + "连接成功");

                // 发送广播通知连接成功外设
                EventManager.getInstance().sendSipState(AppAvKit.client(), VdConstants.SIP_STATUE_ONLINE);
            } else {
                if (SipCodeDefine.LOGIN_IDEL.equals(code)) {
                    CoreLogUtil.e(TAG, "OnSipStateListener -> " + "Sip已断开");
                } else {
                    CoreLogUtil.e(TAG, "OnSipStateListener -> " + "Sip连接失败: " + code);
                }
                // 发送广播通知连接失败给外接
                EventManager.getInstance().sendSipState(AppAvKit.client(), VdConstants.SIP_STATUE_RECONNECTING);

            }
        }
    };

    public static void init() {
        mSipEngine.initSipLib();
        addOnSipStateListener(sOnSipStateListener);
        AvCallManager.create();
        NetworkManager.create();
    }

    public static void addOnSipStateListener(OnSipStateListener listener) {
        mSipEngine.addOnSipStateListener(listener);
    }

    public static boolean isLogin() {
        return mSipEngine.isLogin();
    }

    // 重新设置视频宽高
    public static void setVideoRate() {
        SipConfiguration config = VdoorDataManager.getManager().getSipConfiguration();
        // getCifRate returns a string; Integer.parseInt turns "512" into 512 and throws
        // NumberFormatException for text that is not a plain integer.
        int bitRate = Integer.parseInt(config.getCifRate());
        // The format argument here is fixed at 2, the same value sipLogin() uses; setVideoFormat
        // lets the caller choose both values.
        mSipEngine.setVideoRate(2, bitRate);
    }

    public static void setVideoFormat(int videoFormat, int bitRate) {
        mSipEngine.setVideoRate(videoFormat, bitRate);
    }

    public static void sipLogin() {
        CoreLogUtil.e(TAG, "sip start login...");
        SipConfiguration sipConfig = VdoorDataManager.getManager().getSipConfiguration();

        // Account, password and domain are all required. If any of them is null or empty, the
        // method only logs and returns, and the current session stays as it is because loginOut
        // has not run yet.
        if (TextUtils.isEmpty(sipConfig.getSipAccount()) || TextUtils.isEmpty(sipConfig.getSipPassword()) || TextUtils.isEmpty(sipConfig.getSipDomain())) {
            VdLog.e("sip 配置信息不完整，不进行sip登录操作...");
            return;
        }

        // Ends any current session so that each login starts from a logged-out engine.
        loginOut();

        final SipLoginInfo info = new SipLoginInfo();
        info.domain = sipConfig.getSipDomain();
        // Both ports are parsed from strings, so a non-numeric proxy or backup port throws after
        // the logout and before SipEngine.login is reached.
        info.port = Integer.parseInt(sipConfig.getSipProxyPort());
        info.bakport = Integer.parseInt(sipConfig.getSipBackUpPort());
        info.proxy = sipConfig.getSipProxy();
        info.num = sipConfig.getSipAccount();
        info.password = sipConfig.getSipPassword();
        // The token is created only while the stored value is empty and is reused afterwards, so
        // later logins from either variant send the same token.
        if (VdPrefUtil.getString(VdConstants.SPS_TOKEN, "").isEmpty()) {
            VdPrefUtil.putString(VdConstants.SPS_TOKEN, UUID.randomUUID().toString());
        }
        mSipEngine.setVideoRate(2, Integer.parseInt(sipConfig.getCifRate()));
        mSipEngine.login(VdPrefUtil.getString(VdConstants.SPS_TOKEN, ""), info);
    }

    /**
     * Manual login: the domain also serves as the proxy, and the one port serves as both main and
     * backup. Unlike sipLogin(), it does not check for empty inputs and does not set the video
     * rate.
     */
    public static void sipLogin(String domain, int port, String number, String password) {
        loginOut();

        final SipLoginInfo info = new SipLoginInfo();
        info.domain = domain;
        info.port = port;
        info.bakport = port;
        info.proxy = domain;
        info.num = number;
        info.password = password;
        if (VdPrefUtil.getString(VdConstants.SPS_TOKEN, "").isEmpty()) {
            VdPrefUtil.putString(VdConstants.SPS_TOKEN, UUID.randomUUID().toString());
        }

        mSipEngine.login(VdPrefUtil.getString(VdConstants.SPS_TOKEN, ""), info);
    }

    public static void loginOut() {
        if (mSipEngine != null) {
            mSipEngine.loginOut();
        }
    }

    public static void release() {
        loginOut();
        AvConfigManager.getInstance().saveNeedOpenHwAcceleration(false);
        AvConfigManager.getInstance().saveNeedFloatWindow(false);
        AvConfigManager.getInstance().saveNeedLandscape(false);
        AvConfigManager.getInstance().saveNeedVideoSpecialEffect(false);
        mSipEngine.close();
        NetworkManager.create().release();
        AvCallManager.create().release();
    }

    public static void addAsyncPacketListener(OnSipPacketListener onPacketListener, PacketFilter packetFilter) {
        mSipEngine.addAsyncPacketListener(onPacketListener, packetFilter);
    }

}
