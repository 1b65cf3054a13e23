/*
 * Connects the app to a video-call kit. init() starts AppAvKit with the application and registers
 * a page provider that supplies the app's own calling and incoming-call fragments.
 * startAvServer(account) sets the notification icon, then builds and pre-starts the call service
 * for that account, and stopSipServer() logs it out. The lazily created singleton keeps no
 * per-call state of its own; the session state belongs to AvServiceClient and
 * AvOutInterfaceManager.
 */
package com.jalnerex.ehealth.user.manager;

import android.text.TextUtils;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.ui.av.CustomAvCallingVideoFragment;
import com.jalnerex.ehealth.user.ui.av.CustomAvIncomingCallFragment;
import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.activity.AvBaseCallOutFragment;
import com.ralmenix.vdoor.activity.AvBaseCallingVideoFragment;
import com.ralmenix.vdoor.activity.AvBaseIncomingCallFragment;
import com.ralmenix.vdoor.client.AvServiceClient;
import com.ralmenix.vdoor.listener.out.IAvCustomPageProvider;
import com.ralmenix.vdoor.manager.AvOutInterfaceManager;

/**
 * 视频通话相关管理 单例
 */
public class AvOperationManager {

    /**
     * volatile lets a thread that reads it outside the lock see a fully constructed instance,
     * which double-checked locking in getInstance relies on.
     */
    private static volatile AvOperationManager sInstance;
    private static final String AV_SERVER_URL = "203.0.113.15";
    private static final int AV_SERVER_PORT = 6000;
    private static final String AV_LOGIN_PWD = "AV_LOGIN_PASSWORD_PLACEHOLDER";

    /**
     * The first check skips the lock once the instance exists; the second check, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static AvOperationManager getInstance() {
        if (sInstance == null) {
            synchronized (AvOperationManager.class) {
                if (sInstance == null) {
                    sInstance = new AvOperationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 停止Av连接
     *
     */
    public void stopSipServer() {
        AvServiceClient.loginOut();
    }

    /**
     * 与SIP服务器建立连接 以便于实现视频通话功能
     *
     * @param account 视频通话账号
     */
    public void startAvServer(String account) {
        // A null or empty account returns before anything is configured, so neither the icon nor
        // the service is touched.
        if (TextUtils.isEmpty(account)) {
            return;
        }

        AvServiceClient.setNotifiCationIcon(R.drawable.ic_launcher, R.drawable.ic_launcher);
        // Port and server come from the SERVER_AV_PORT / SERVER_AV_HOST settings, else the fixed
        // ones; password and the feature switches are fixed; only the account varies between calls.
        AvServiceClient.Builder builder = new AvServiceClient.Builder()
                .setPort(SharedPreferenceUtil.getInt("SERVER_AV_PORT", AV_SERVER_PORT))
                .setServerUrl(SharedPreferenceUtil.getString("SERVER_AV_HOST", AV_SERVER_URL))
                .setAccount(account)
                .setPassword(AV_LOGIN_PWD)
                .setNeedTr069(false)
                .setVideoFormat(2)
                .setNeedOpenHwAcceleration(false)
                .setNeedLandscape(false)
                .setNeedFloatWindow(false);
        // A new builder is created on every call; two calls with different accounts each pre-start
        // the service with their own account.
        builder.build().preStartAvService();
    }


    /**
     * Passes UserApp.getInstance() to the kit, so the kit receives the application object rather
     * than an activity.
     */
    public void init() {
        AppAvKit.init(UserApp.getInstance());
        initAvOutInterfaceImpl();
    }

    /**
     * 初始化出入口
     */
    private void initAvOutInterfaceImpl() {
        // The provider is handed to the kit's shared AvOutInterfaceManager; each call to init
        // registers a fresh provider instance.
        AvOutInterfaceManager.Companion
                .getInstance()
                .setIAvCustomPageProvider(new IAvCustomPageProvider() {

                    @Override
                    public AvBaseCallingVideoFragment obtainCallingVideoFragment() {
                        return new CustomAvCallingVideoFragment();
                    }

                    @Override
                    public AvBaseIncomingCallFragment obtainIncomingCallFragment() {
                        return new CustomAvIncomingCallFragment();
                    }

                    @Override
                    public AvBaseCallOutFragment obtainCallOutFragment() {
                        return null;
                    }
        });
    }



}
