package com.jalnerex.ehealth.user;

import android.app.Application;

import cn.sytalor.http.AppHttpKit;
import cn.sytalor.http.ud.UDKit;
import cn.sytalor.photo.AppPhotoKit;
import cn.sytalor.version.upgrade.AppVersionUpdateKit;
import cn.sytalor.widget.AppWidgetKit;

import com.jalnerex.ehealth.commonlib.events.TokenInvalidEvent;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.config.NetWorkOperationConfig;
import com.jalnerex.ehealth.user.manager.AvOperationManager;
import com.jalnerex.ehealth.user.manager.JPushManager;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.sytalor.common.AppCommKit;

import de.greenrobot.event.EventBus;

import hc.mhis.paic.com.essclibrary.EsscSDK;

/**
 * 用户端程序入口: sets up the preference store, the kits, the network layer, the video-call kit,
 * the social-security card SDK and push, then listens for an expired login.
 */
public class UserApp extends Application {

    /**
     * Base address of the electronic social-security card portal (EsscSDK / Biap "/portal/...").
     */
    private static final String ESSC_BASE_URL = "https://essc.health-service.example";

    private static UserApp sInstance;

    /**
     * Null until onCreate has run.
     */
    public static UserApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // Must come first: nearly everything reads SharedPreferenceUtil.
        SharedPreferenceUtil.initPreference(this);

        // 公共模块 (also initialises the core kit)
        AppCommKit.getInstance().init(this);
        AppWidgetKit.getInstance().init(this);
        AppPhotoKit.getInstance().init(this);

        // 网络: base urls per api, and a 401 from the server ends the login
        AppHttpKit.getInstance().init(this);
        AppHttpKit.getInstance().config(new NetWorkOperationConfig(), msg -> LoginUtil.tokenInvalid());
        // 下载 (version update apk download keeps its records in UDDBHelper)
        UDKit.init(this);
        AppVersionUpdateKit.getInstance().init(this);

        // 视频通话
        AvOperationManager.getInstance().init();

        // 电子社保卡
        EsscSDK.init(this, SharedPreferenceUtil.getString("SERVER_ESSC_HTTP", ESSC_BASE_URL));

        // 极光推送: alias and tags are set through JPushManager after login
        JPushManager.obtainInstance().init(this);

        // Posted by the http layers when the server says the token has expired.
        EventBus.getDefault().register(this);
    }

    /**
     * 登录验证失效: logs out and opens the login page.
     */
    public void onEventMainThread(TokenInvalidEvent event) {
        LoginUtil.tokenInvalid();
    }
}
