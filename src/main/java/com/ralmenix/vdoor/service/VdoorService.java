/*
 * Background service that starts the intercom when launched with configuration extras and releases
 * it when destroyed. onStartCommand always initializes the worker, then either runs the TR process
 * with the account or, when needTr069 is false, logs in to SIP directly and stores server, port,
 * account, password and video rate in shared preferences. In both cases it fires the start-finish
 * event right after starting, and it offers no binding.
 */
package com.ralmenix.vdoor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ralmenix.vdoor.manager.AvLoginManager;
import com.ralmenix.vdoor.manager.EventManager;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoortr.utils.Constants;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;

/**
 * 可视对讲 - 后台服务
 */
public class VdoorService extends Service {
    public static final String KEY_VIDEO_FORMAT = "videoFormat";
    public static final String KEY_BITRATE = "bitRate";
    public static final String KEY_MEDIAL_CAPABILITY = "mediaCapability";
    public static final String KEY_SERVER_URL = "serverUrl";
    public static final String KEY_SERVER_PORT = "serverPort";
    public static final String KEY_USER_ACCOUNT = "userAccount";
    public static final String KEY_USER_PASSWORD = "userPassword";
    public static final String KEY_AUTH_INTERVAL = "authInterval";
    public static final String KEY_DEDICATE_NUM = "dedicatedNumber";
    public static final String KEY_NEED_TR069 = "needTr069";

    @Override
    public void onCreate() {
        VdLog.i("onCreate()");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdLog.i("onStartCommand()");

        // Missing int extras fall back to 0 or 24 and needTr069 to true, so an intent without that
        // flag takes the TR path.
        String serverUrl = intent.getStringExtra(KEY_SERVER_URL);
        int serverPort = intent.getIntExtra(KEY_SERVER_PORT, 0);
        String userAccount = intent.getStringExtra(KEY_USER_ACCOUNT);
        String userPassword = intent.getStringExtra(KEY_USER_PASSWORD);
        String mediaCapability = intent.getStringExtra(KEY_MEDIAL_CAPABILITY);
        String mDedicatedNumber = intent.getStringExtra(KEY_DEDICATE_NUM);
        int authInterval = intent.getIntExtra(KEY_AUTH_INTERVAL, 24);
        boolean mNeedTr069 = intent.getBooleanExtra(KEY_NEED_TR069, true);

        int videoFormat = intent.getIntExtra(KEY_VIDEO_FORMAT, 0);
        int bitRate = intent.getIntExtra(KEY_BITRATE, 0);



        // Runs before either branch so the push listener and server URL binding are in place
        // before login starts.
        ServiceWorker.getmWork().initWorker(getApplication(), serverUrl);
        if (mNeedTr069) {
            ServiceWorker.getmWork().startTRVdoorService(userAccount, userPassword);
        } else {
            ServiceWorker.getmWork().startSipLogin(serverUrl, serverPort, userAccount, userPassword);
            // The same port is written as both proxy and backup port, and serverUrl as both domain
            // and proxy.
            SharedPreferenceUtil.putString(Constants.KEY_SIP_DOMAIN, serverUrl);
            SharedPreferenceUtil.putString(Constants.KEY_SIP_PROXY_PORT, String.valueOf(serverPort));
            SharedPreferenceUtil.putString(Constants.KEY_SIP_BACKUP_PORT, String.valueOf(serverPort));
            SharedPreferenceUtil.putString(Constants.KEY_SIP_PROXY, serverUrl);
            SharedPreferenceUtil.putString(Constants.KEY_SIP_ACCOUNT, userAccount);
            SharedPreferenceUtil.putString(Constants.KEY_SIP_PASSWORD, userPassword);
            // Example: videoFormat 2 with bitRate 0 stores 512 and passes it to setVideoFormat;
            // with videoFormat 0 only the rate 192 is stored and setVideoFormat is not called.
            if (videoFormat != 0) {
                int videoRate = ServiceWorker.getmWork().getBitRate(videoFormat, bitRate);
                AvLoginManager.setVideoFormat(videoFormat, videoRate);
                SharedPreferenceUtil.putString(Constants.KEY_CIF_RATE, String.valueOf(videoRate));
            } else {
                SharedPreferenceUtil.putString(Constants.KEY_CIF_RATE, String.valueOf(192));
            }
        }
        // Sent as soon as login or the process has been started, not when it completes.
        EventManager.getInstance().sendStartFinishUp(this);
        // If the system kills the service it is not recreated until another start request arrives.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        VdLog.i("onDestroy()");
        ServiceWorker.getmWork().releaseWork(this);
        super.onDestroy();
    }
}
