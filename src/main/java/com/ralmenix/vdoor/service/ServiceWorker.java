/*
 * Carries the intercom service's start-up, login and config-reload logic behind a lazily built
 * singleton. initWorker registers a listener that reruns the configuration sequence when a SIP
 * config-update push arrives, binds the server URL and initializes login. startTRVdoorService
 * saves the user and starts the default process, whose results come back through mIProcessResult
 * and become auth-status and reload events or SIP login, logout and video-rate calls. Server URL,
 * account and password are kept in VdPrefUtil, and the fromReload flag links a reload request to
 * the next config result.
 */
package com.ralmenix.vdoor.service;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.manager.AvLoginManager;
import com.ralmenix.vdoor.manager.EventManager;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoor.util.VdPrefUtil;
import com.ralmenix.vdoortr.VdoorTRKit;
import com.ralmenix.vdoortr.core.TRServiceReceiver;
import com.ralmenix.vdoortr.managers.ProcessManager;
import com.ralmenix.vdoortr.managers.VdoorDataManager;
import com.ralmenix.vdoortr.models.User;
import com.ralmenix.vdoortr.utils.ProcessSequence;
import com.ralmenix.vdoortr.utils.TRLog;
import com.seldeto.hlsip.listener.OnSipPacketListener;
import com.seldeto.hlsip.message.filter.PacketTypeFilter;
import com.seldeto.hlsip.message.packet.TopPacketElement;

/**
 * 可视对讲功能工具类
 */
public class ServiceWorker {

    private static final String TAG = "ServiceWorker";
    private static ServiceWorker mWork;

    /**
     * Set by setFromReload and cleared by the first config success or failure that follows, so
     * only that one result sends a reload-finish event; config results while it is false send
     * none.
     */
    private boolean fromReload = false;

    private ProcessManager.IProcessResult mIProcessResult = new ProcessManager.IProcessResult() {
        @Override
        public void onResult(int resultCode, String status, String message) {
            switch (resultCode) {
                case TRServiceReceiver.HANDLER_LOGIN_SUCCESS:
                    TRLog.d(TAG, "鉴权成功. message " + message);
                    // status must be a decimal integer string, otherwise parseInt throws inside
                    // this callback; the login-failed case below has the same rule.
                    EventManager.getInstance().sendOnDoorAuthStatus(AppAvKit.client(), Integer.parseInt(status), message);
                    break;
                case TRServiceReceiver.HANDLER_GET_CONFIG_SUCCESS:
                    TRLog.d(TAG, "获取配置成功，reload success");
                    if (fromReload) {
                        fromReload = false;
                        EventManager.getInstance().sendReloadConfigFinish(AppAvKit.client(), true);
                    }
                    break;
                case TRServiceReceiver.HANDLER_LOGIN_FAILED:
                    TRLog.d(TAG, "鉴权失败，挂了. message " + message);
                    EventManager.getInstance().sendOnDoorAuthStatus(AppAvKit.client(), Integer.parseInt(status), message);
                    break;
                case TRServiceReceiver.HANDLER_GET_CONFIG_FAILED:
                    TRLog.d(TAG, "获取配置失败，reload failed");
                    if (fromReload) {
                        fromReload = false;
                        EventManager.getInstance().sendReloadConfigFinish(AppAvKit.client(), false);
                    }
                    break;
                case TRServiceReceiver.HANDLER_SIP_LOGINING:
                    TRLog.d(TAG, "通知进行sip登录. message " + message);
                    // The process asks for SIP login and logout through these codes; result codes
                    // not listed in the switch are ignored.
                    AvLoginManager.sipLogin();
                    break;
                case TRServiceReceiver.HANDLER_SIP_LOGOUTING:
                    TRLog.d(TAG, "进行进sip登出. message " + message);
                    AvLoginManager.loginOut();
                    break;
                case TRServiceReceiver.HANDLER_SIP_DATA_CHANGE:
                    TRLog.e(TAG, "sip基本信息改变...");
                    AvLoginManager.setVideoRate();
                    break;
            }
        }
    };

    public static ServiceWorker getmWork() {
        if (null == mWork) {
            mWork = new ServiceWorker();
        }
        return mWork;
    }

    public void initWorker(Application app, String serverUrl) {
        controllerInit(app);
        VdoorTRKit.bindServerURL(serverUrl);
        AvLoginManager.init();
    }

    public void controllerInit(Context context) {
        AvLoginManager.addAsyncPacketListener(new OnSipPacketListener() {
            @Override
            public void processMessage(TopPacketElement packet) throws Exception {
                TRLog.e(TAG, "收到SIP推送，下载配置信息...");
                // Each config-update push restarts only the configuration sequence, not the whole
                // default process.
                ProcessManager.getManager().startProcess(ProcessSequence.CONFIGRATION);
            }
        }, PacketTypeFilter.SYSTEM_CONFIG_UPDATE);
    }

    public void bindServer(Context context, String url, int port) {
        // Stored as "url:port", so url "host" and port 8080 give "host:8080"; cmdStartUp compares
        // incoming server URLs against this same key.
        VdPrefUtil.putString(VdConstants.KEY_SERVER_URL, url + ":" + port);
    }

    public String getServer(Context context) {
        return VdPrefUtil.getString(VdConstants.KEY_SERVER_URL, "");
    }

    public void bindUser(String name, String pass) {
        VdPrefUtil.putString(VdConstants.KEY_ACCOUNT, name);
        VdPrefUtil.putString(VdConstants.KEY_PASSWORD, pass);
    }

    public void setFromReload(boolean isFromReload) {
        this.fromReload = isFromReload;
    }

    public void releaseWork(Context context) {
        VdoorTRKit.release();
        AvLoginManager.release();
    }

    public void cmdStartUp(String userName, String pass, String serverUrl, String dedicateNum) {
        String bindUserName = VdPrefUtil.getString(VdConstants.KEY_ACCOUNT, "");
        String bindServerUrl = VdPrefUtil.getString(VdConstants.KEY_SERVER_URL, "");
        String bindDedicateNum = VdoorDataManager.getManager().getSipConfiguration().getDedicatedNum();
        // Nothing happens when account, server URL and dedicated number all match the stored ones;
        // the password is not part of this comparison.
        if (!TextUtils.equals(userName, bindUserName) || !TextUtils.equals(serverUrl, bindServerUrl) || !TextUtils.equals(dedicateNum, bindDedicateNum)) {
            VdLog.d("参数发生改变 VDoorService需要重新下载配置");
            // The stored URL and the kit binding change only for a non-empty, different URL; for
            // example a changed dedicated number with an empty URL restarts the process but keeps
            // the old server.
            if (!TextUtils.isEmpty(serverUrl) && !serverUrl.equals(bindServerUrl)) {
                VdPrefUtil.putString(VdConstants.KEY_SERVER_URL, serverUrl);
                VdoorTRKit.bindServerURL(serverUrl);
            }
            startTRVdoorService(userName, pass, mIProcessResult);
        }
    }

    public void cmdOpenLock(String doorGroupNum, String number, String action, String lockType) {
    }

    public void cmdEndup(Context context) {
        releaseWork(context);
    }

    public void cmdStartCall(String peerNo, String startCallType) {
    }

    public void cmdCallForbidenReq(String startTime, String stopTime) {
    }

    /**
     * Fills in a default only when bitRate is 0: format 1 gives 192, 2 gives 512, 3 gives 960 and
     * 4 gives 896; any other format with 0 returns 0, and a non-zero bitRate is returned unchanged
     * whatever the format.
     */
    public int getBitRate(int videoFormat, int bitRate) {
        if (bitRate == 0) {
            switch (videoFormat) {
                case 1:
                    bitRate = 192;
                    break;
                case 2:
                    bitRate = 512;
                    break;
                case 3:
                    bitRate = 960;
                    break;
                case 4:
                    bitRate = 896;
                    break;
            }
        }
        return bitRate;
    }


    public void startTRVdoorService(String username, String password) {
        // Uses the worker's own result handler, so login and config outcomes reach EventManager
        // and AvLoginManager.
        startTRVdoorService(username, password, mIProcessResult);
    }

    public void startSipLogin() {
        AvLoginManager.sipLogin();
    }

    public void startSipLogin(String sipProxy, int sipProxyPort, String account, String pass) {
        AvLoginManager.sipLogin(sipProxy, sipProxyPort, account, pass);
    }

    public void startTRVdoorService(String username, String password, ProcessManager.IProcessResult callback) {
        /** 保存用户信息 */
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // The user is saved only when both name and password are non-empty; the default
            // process starts either way.
            VdoorDataManager.getManager().saveUser(new User(username, password));
        }
        ProcessManager.getManager().startDefaultProcess(callback);
    }
}
