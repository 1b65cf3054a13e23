/*
 * Configures and starts the audio/video SIP service for the app and offers static helpers around
 * it. A Builder collects server, account, port, TR-069 and video options; preStartAvService saves
 * the display flags to AvConfigManager, then starts the worker either through TR-069 remote
 * configuration or by logging in to SIP directly and saving the SIP settings and bitrate to shared
 * preferences. Both paths end by telling EventManager the start has finished. The static methods
 * store preferences such as forbidden hours, notification icons and voice modes, broadcast a
 * logout, and register SIP state and Sonic packet listeners with SipEngine.
 */
package com.ralmenix.vdoor.client;

import android.content.Intent;

import cn.sytalor.core.util.CoreAppInfoUtil;
import cn.sytalor.core.util.CoreLogUtil;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.call.interfaces.IAvCustomViewListener;
import com.ralmenix.vdoor.call.obj.VoiceMode;
import com.ralmenix.vdoor.listener.SonicMsgListener;
import com.ralmenix.vdoor.manager.AvConfigManager;
import com.ralmenix.vdoor.manager.AvLoginManager;
import com.ralmenix.vdoor.manager.EventManager;
import com.ralmenix.vdoor.manager.NotifyManager;
import com.ralmenix.vdoor.service.ServiceWorker;
import com.ralmenix.vdoor.util.VdPrefUtil;
import com.ralmenix.vdoortr.utils.Constants;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;
import com.seldeto.hlsip.core.SipEngine;
import com.seldeto.hlsip.listener.OnSipPacketListener;
import com.seldeto.hlsip.listener.OnSipStateListener;
import com.seldeto.hlsip.message.filter.PacketTypeFilter;
import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packetx.Sonic;

/**
 * app端启动音视频服务类，通过Builder构建该类后调用preStartAvService来启动音视频
 */
public class AvServiceClient {
    private static final String TAG = AvServiceClient.class.getSimpleName();
    /**
     * sip服务器地址
     */
    private String mServerUrl;
    /**
     * sip 服务器端口号
     */
    private int mPort = 6000;
    /**
     * sip登陆账号
     */
    private String mAccount;
    /**
     * sip登陆密码
     */
    private String mPassword;
    /**
     * 是否启用tr069远程配置，默认启用
     */
    private boolean mNeedTr069 = true;
    /**
     * 当需要手动配置视频模式使用的参数
     * default zero
     */
    private int mVideoFormat;
    /**
     * 当需要手动配置视频模式使用的码流参数
     */
    private int mBitRate;
    // 是否启动硬解码调用
    private boolean mNeedOpenHwAcceleration;
    // 视频特效
    private boolean mNeedVideoSpecialEffect;
    // 横屏模式
    private boolean mNeedLandscape;
    // 悬浮窗口模式
    private boolean mNeedFloatWindow;

    /**
     * Copies every Builder value, so the field defaults declared above never survive; the Builder
     * carries the same defaults (port 6000, TR-069 on).
     */
    private AvServiceClient(final Builder b) {
        this.mServerUrl = b.serverUrl;
        this.mPort = b.port;
        this.mAccount = b.account;
        this.mPassword = b.password;
        this.mNeedTr069 = b.needTr069;
        this.mVideoFormat = b.videoFormat;
        this.mBitRate = b.bitRate;
        // 属性配置
        this.mNeedOpenHwAcceleration = b.needOpenHwAcceleration;
        this.mNeedVideoSpecialEffect = b.needVideoSpecialEffect;
        this.mNeedLandscape = b.needLandscape;
        this.mNeedFloatWindow = b.needFloatWindow;
        // The log line includes server, port, account, TR-069 flag and video settings, but not the
        // password.
        CoreLogUtil.e(TAG, "AvServiceClient -> serverUrl=" + b.serverUrl + ", port=" + b.port
                + ", account=" + b.account + ", needTr069=" + b.needTr069
                + ", videoFormat=" + b.videoFormat + ", bitRate=" + b.bitRate);
    }

    /**
     * 音视频之前的初始化配置
     */
    public void preStartAvService() {
        // Flags are saved before the service starts, so code that reads them later, such as the
        // landscape flag in the video device message, sees this client's values.
        configProperty();
        startAvService(mServerUrl, mPort, mAccount, mPassword, mNeedTr069, mVideoFormat, mBitRate);
    }

    /**
     * @param serverUrl
     * @param port
     * @param account
     * @param password
     * @param needTr069    tr启动
     * @param videoFormat  视频模式
     * @param bitRate      视频码流
     */
    private void startAvService(String serverUrl, int port, String account, String password, boolean needTr069, int videoFormat, int bitRate) {
        // The worker is initialised with the server address on both paths, before either the
        // TR-069 start or the SIP login.
        ServiceWorker.getmWork().initWorker(AppAvKit.client(), serverUrl);
        // With TR-069 on, only account and password are handed over; port, video format and
        // bitrate are ignored and no SIP settings are saved here.
        if (needTr069) {
            ServiceWorker.getmWork().startTRVdoorService(account, password);
        } else {
            // 1.登陆sip
            ServiceWorker.getmWork().startSipLogin(serverUrl, port, account, password);
            // 2.保存sip配置
            SharedPreferenceUtil.putString(Constants.KEY_SIP_DOMAIN, serverUrl);
            // The one configured port is stored as both proxy and backup port, and the server
            // address serves as both domain and proxy.
            SharedPreferenceUtil.putString(Constants.KEY_SIP_PROXY_PORT, String.valueOf(port));
            SharedPreferenceUtil.putString(Constants.KEY_SIP_BACKUP_PORT, String.valueOf(port));
            SharedPreferenceUtil.putString(Constants.KEY_SIP_PROXY, serverUrl);
            SharedPreferenceUtil.putString(Constants.KEY_SIP_ACCOUNT, account);
            SharedPreferenceUtil.putString(Constants.KEY_SIP_PASSWORD, password);
            // 192 is kept whenever videoFormat is 0 (the default), so the manual bitRate is only
            // used together with a non-zero format.
            int serverBitRate = 192;
            // 3.启动自定义视频码流
            if (videoFormat != 0) {
                // With a non-zero format the worker derives the bitrate from format and requested
                // rate, and AvLoginManager receives that derived value, not the raw bitRate.
                serverBitRate = ServiceWorker.getmWork().getBitRate(videoFormat, bitRate);
                AvLoginManager.setVideoFormat(videoFormat, serverBitRate);
            }
            // Stored as a string on both branches, e.g. "192" when no video format was set.
            SharedPreferenceUtil.putString(Constants.KEY_CIF_RATE, String.valueOf(serverBitRate));
        }
        // 4.配置以及初始化服务
        EventManager.getInstance().sendStartFinishUp(AppAvKit.client());
    }

    /**
     * 配置服务的自定义属性
     */
    private void configProperty() {
        // Persists the four display flags through AvConfigManager, so they outlive this client
        // object.
        AvConfigManager.getInstance().saveNeedVideoSpecialEffect(mNeedVideoSpecialEffect);
        AvConfigManager.getInstance().saveNeedLandscape(mNeedLandscape);
        AvConfigManager.getInstance().saveNeedOpenHwAcceleration(mNeedOpenHwAcceleration);
        AvConfigManager.getInstance().saveNeedFloatWindow(mNeedFloatWindow);
    }

    /**
     * 退出登陆并通知服务杀死绑定的动作
     */
    public static void loginOut() {
        Intent intent = new Intent();
        // The action is the package name, a dot, then the end-up constant, so only receivers
        // filtering on this app's prefixed action get it.
        intent.setAction(String.format("%s.%s", CoreAppInfoUtil.getPackageName(), VdConstants.ACTION_VDOOR_ENDUP));
        AppAvKit.client().sendBroadcast(intent);
    }

    /**
     * 禁止通话时间开始和结束时间
     * long类型来对时间设置
     *
     * @param time1 开始时间, 形如Calendar.getInstance().getTime().getTime();
     * @param time2 结束时间
     */
    public static void setForbidenTime(long time1, long time2) {
        // Both times are stored as given; the order of start and end is not checked here.
        VdPrefUtil.putLong(VdConstants.FORBIDEN_STARTTIME, time1);
        VdPrefUtil.putLong(VdConstants.FORBIDEN_STOPTIME, time2);
    }

    /**
     * 设置通知栏消息弹出图标
     *
     * @param smallIconId 小图标资源Id
     * @param largeIconId 大图标资源Id
     */
    public static void setNotifiCationIcon(int smallIconId, int largeIconId) {
        // Resource ids are stored as plain ints for later notification building; they are not
        // checked against resources here.
        VdPrefUtil.putInt(VdConstants.SMALL_ICON_ID, smallIconId);
        VdPrefUtil.putInt(VdConstants.LARGE_ICON_ID, largeIconId);
    }

    /**
     * 设置自定义音视频界面监听
     *
     * @param avListener 自定义界面回调
     */
    public static void setAvCustomViewListener(IAvCustomViewListener avListener) {
        NotifyManager.getInstance().setSipCallListener(avListener);
    }


    /**
     * 关于开发者要对录音模式的配置是否使用扬声器or听筒
     *
     * @param voiceMode 视频通话模式
     */
    public static void setVideoTalkingVoiceMode(VoiceMode voiceMode) {
        // Only the int from getMode() is stored, so a null voiceMode throws NullPointerException
        // here.
        VdPrefUtil.putInt(VdConstants.VIDEO_TALKING_MODE, voiceMode.getMode());
    }

    /**
     * 关于开发者要对录音模式的配置是否使用扬声器or听筒
     *
     * @param voiceMode 音频通话模式
     */
    public static void setAudioTalkingVoiceMode(VoiceMode voiceMode) {
        VdPrefUtil.putInt(VdConstants.AUDIO_TALKING_MODE, voiceMode.getMode());
    }

    /**
     * 获取sip的登陆状态 ：
     * 注意如果判断sip的登陆状态，需要sip服务启动完成之后才可以调用
     * *{@link #startAvService(String, int, String, String, boolean, int, int)}
     *
     * @return sip当前是否注册成功
     */
    public static boolean isSipLogin() {
        // Reads the engine's current registration state; per the note above, call it only after
        // the service has started.
        return SipEngine.getInstance().isLogin();
    }

    /**
     * 设置sip服务状态回调接口
     *
     * @param stateListener 当sip请求服务触发回调监听
     */
    public static void addOnSipStateListener(OnSipStateListener stateListener) {
        // Passes the listener straight to the engine; pair each add with removeOnSipStateListener
        // using the same instance.
        SipEngine.getInstance().addOnSipStateListener(stateListener);
    }

    /**
     * 移除sip服务状态回调
     * {@linkplain #addOnSipStateListener(OnSipStateListener)}
     *
     * @param stateListener 当sip请求服务触发回调监听
     */
    public static void removeOnSipStateListener(OnSipStateListener stateListener) {
        SipEngine.getInstance().removeOnSipStateListener(stateListener);
    }


    /**
     * 添加Sonic消息监听 异步获取
     *
     * @param sonicMsgListener Sonic信息返回对象
     */
    public static void addSonicMsgPacketListener(final SonicMsgListener sonicMsgListener) {
        // A listener added again before the next Sonic packet replaces its earlier registration
        // (equal wrappers share one entry in the engine), so each packet reaches it once.
        class SonicPacketListener implements OnSipPacketListener {
            /**
             * Holds the caller's listener so equals and hashCode can compare wrappers by what they
             * wrap.
             */
            final SonicMsgListener target = sonicMsgListener;

            @Override
            public boolean equals(Object o) {
                // Two wrappers are equal when they hold the very same SonicMsgListener instance,
                // compared by reference, not by that listener's own equals.
                return o instanceof SonicPacketListener && ((SonicPacketListener) o).target == target;
            }

            @Override
            public int hashCode() {
                // Identity hash matches the reference comparison in equals, so equal wrappers
                // always share a hash code.
                return System.identityHashCode(target);
            }

            @Override
            public void processMessage(TopPacketElement topPacketElement) throws Exception {
                // A packet that is not a Sonic is reported as a parse failure rather than ignored.
                if (topPacketElement instanceof Sonic) {
                    final Sonic sonic = (Sonic) topPacketElement;
                    // A successful Sonic passes its number and time; a failed one passes only its
                    // reason.
                    if (sonic.isOk()) {
                        sonicMsgListener.onSuccess(sonic.getNumber(), sonic.getTime());
                    } else {
                        sonicMsgListener.onFailure(sonic.getReason());
                    }
                } else {
                    sonicMsgListener.onFailure("解析失败");
                }
            }
        }
        // A new wrapper is built on each call and registered for Sonic-type packets only,
        // delivered asynchronously.
        SipEngine.getInstance().addAsyncMessagePacketListener(new SonicPacketListener(), PacketTypeFilter.SONIC);
    }


    /**
     * Collects settings for AvServiceClient; unset fields keep port 6000, TR-069 enabled and zero
     * or false for the rest, and build() performs no validation.
     */
    public static class Builder {
        String serverUrl;
        int port = 6000;
        String account;
        String password;
        boolean needTr069 = true;
        int videoFormat;
        int bitRate;
        boolean needOpenHwAcceleration;
        boolean needLandscape;
        boolean needVideoSpecialEffect;
        boolean needFloatWindow;

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setNeedTr069(boolean needTr069) {
            this.needTr069 = needTr069;
            return this;
        }

        public Builder setVideoFormat(int videoFormat) {
            this.videoFormat = videoFormat;
            return this;
        }

        public Builder setBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public Builder setNeedOpenHwAcceleration(boolean needOpenHwAcceleration) {
            this.needOpenHwAcceleration = needOpenHwAcceleration;
            return this;
        }

        public Builder setNeedLandscape(boolean needLandscape) {
            this.needLandscape = needLandscape;
            return this;
        }

        public Builder setNeedVideoSpecialEffect(boolean needVideoSpecialEffect) {
            this.needVideoSpecialEffect = needVideoSpecialEffect;
            return this;
        }

        public Builder setNeedFloatWindow(boolean needFloatWindow) {
            this.needFloatWindow = needFloatWindow;
            return this;
        }

        public AvServiceClient build() {
            // Each build() makes a new client from the Builder's current values, so the Builder
            // can be changed and reused.
            return new AvServiceClient(this);
        }
    }
}
