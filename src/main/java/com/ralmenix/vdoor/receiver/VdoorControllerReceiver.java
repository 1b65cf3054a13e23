/*
 * Receives broadcasts that control the intercom and hands each one to the service worker, the call
 * factory or the event manager. register builds one receiver, listens for six actions, each formed
 * as the app package name, a dot and a VdConstants action, and keeps the receiver in a static
 * field; release unregisters that same instance. onReceive strips the package prefix off the
 * action and switches on what is left, and each private helper reads its own extras from the
 * intent.
 */
package com.ralmenix.vdoor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import cn.sytalor.core.util.CoreAppInfoUtil;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.call.SipCallFactory;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.manager.EventManager;
import com.ralmenix.vdoor.service.ServiceWorker;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoor.util.VdPrefUtil;

/**
 * 提供外部控制vdoor的接口 用于跨进程的通讯
 * On API 33+ it is registered not exported, so only this app's own processes reach it.
 */

public class VdoorControllerReceiver extends BroadcastReceiver{


    private static final String TAG = "VdoorControllerReceiver";

    /**
     * Replaced on each register call; release unregisters whichever instance was stored last.
     */
    private static VdoorControllerReceiver mVdoorControllerReceiver;

    public static void register(Context mContext) {
        VdLog.d("VdoorControllerReceiver register ... ");
        String prefix = CoreAppInfoUtil.getPackageName();
        mVdoorControllerReceiver = new VdoorControllerReceiver();

        IntentFilter mIntentFilter = new IntentFilter();
        // Example: with package "p" and action "X" the filter entry is "p.X", which onReceive
        // turns back into "X".
        mIntentFilter.addAction(String.format("%s.%s", prefix, VdConstants.ACTION_VDOOR_STARTUP));
        mIntentFilter.addAction(String.format("%s.%s", prefix, VdConstants.ACTION_VDOOR_ENDUP));
        mIntentFilter.addAction(String.format("%s.%s", prefix, VdConstants.ACTION_VDOOR_START_CALL));
        mIntentFilter.addAction(String.format("%s.%s", prefix, VdConstants.ACTION_VDOOR_OPENLOCK_REQ));
        mIntentFilter.addAction(String.format("%s.%s", prefix, VdConstants.ACTION_VDOOR_CALL_FORBIDEN_REQ));
        mIntentFilter.addAction(String.format("%s.%s", prefix, VdConstants.ACTION_RELOAD_CONFIG_REQ));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mVdoorControllerReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mVdoorControllerReceiver, mIntentFilter);
        }
    }

    public static void release(Context mContext) {
        VdLog.d("VdoorControllerReceiver release ... ");
        if (mVdoorControllerReceiver != null) {
            // The field is not cleared after unregistering, so a second release reaches this
            // catch; a "Receiver not registered" error is logged and swallowed, and any other
            // IllegalArgumentException is rethrown.
            try {
                mContext.unregisterReceiver(mVdoorControllerReceiver);
            } catch (IllegalArgumentException e) {
                VdLog.e(e.getMessage());
                if (e.getMessage() != null && e.getMessage().contains("Receiver not registered")) {
                } else {
                    throw e;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdLog.d("VdoorControllerReceiver onReceive ... ");
        String prefix = CoreAppInfoUtil.getPackageName();
        // Actions that do not contain the package name are dropped before any parsing.
        if (!intent.getAction().contains(prefix)) {
            return;
        }
        String action = intent.getAction();
        // Removing "prefix." leaves the bare constant the cases compare against; an action
        // matching no case falls to default and does nothing.
        action = action.replace(prefix + ".", "");
        switch (action) {
            case VdConstants.ACTION_VDOOR_STARTUP: {
                VdLog.d("action -> action.vdoor.startup");
                startUp(intent);
                break;
            }
            case VdConstants.ACTION_VDOOR_ENDUP: {
                VdLog.d("action -> action.vdoor.endup");
                endUp(context, intent);
                break;
            }
            case VdConstants.ACTION_VDOOR_START_CALL: {
                VdLog.d("action.vdoor.startcall");
                startCall(intent);
                break;
            }
            case VdConstants.ACTION_VDOOR_OPENLOCK_REQ: {
                VdLog.d("action -> action.vdoor.openlock.req");
                openLock(intent);
                break;
            }
            case VdConstants.ACTION_VDOOR_CALL_FORBIDEN_REQ: {
                VdLog.d("action -> action.vdoor.call.forbiden.req");
                setForbidenTime(intent);
                break;
            }
            case VdConstants.ACTION_RELOAD_CONFIG_REQ: {
                VdLog.d("action -> action.vdoor.reloadConfigReq");
                reloadConfig(intent);
                break;
            }
            default:
                break;
        }
    }

    private void startUp(Intent intent) {
        String mediaCapability = intent.getStringExtra("mediaCapability");
        String serverUrl = intent.getStringExtra("serverUrl");
        String userAccount = intent.getStringExtra("userAccount");
        String userPassword = intent.getStringExtra("userPassword");
        int authInterval = intent.getIntExtra("authInterval", 24);
        String dedicatedNumber = intent.getStringExtra("dedicatedNumber");
        // Only account, password, server URL and dedicated number are forwarded; cmdStartUp
        // restarts the process only when account, server URL or dedicated number differs from what
        // is stored.
        ServiceWorker.getmWork().cmdStartUp(userAccount, userPassword, serverUrl, dedicatedNumber);
    }

    private void endUp(Context context, Intent intent) {
        ServiceWorker.getmWork().cmdEndup(context);
    }

    private void setForbidenTime(Intent intent) {
        // Missing extras default to -1 and are stored as is; the reply to the caller always
        // carries code 0.
        long starttime = intent.getLongExtra("startTime", -1);
        long stoptime = intent.getLongExtra("stoptime", -1);
        VdPrefUtil.putLong(VdConstants.FORBIDEN_STARTTIME, starttime);
        VdPrefUtil.putLong(VdConstants.FORBIDEN_STOPTIME, stoptime);
        EventManager.getInstance().sendCallForbidenRes(AppAvKit.client(),0);
    }

    private void reloadConfig(Intent intent) {
        EventManager.getInstance().reloadConfig(AppAvKit.client());
    }

    private void startCall(Intent intent) {
        String startCallType = intent.getStringExtra("callType");
        String peerNo = intent.getStringExtra("peerNo");
        String terminalName = intent.getStringExtra("terminalName");
        // An empty or missing peer number stops here after a log; callType "monitor" opens a
        // monitor session with the terminal name, and any other value, null included, places a
        // normal call.
        if (TextUtils.isEmpty(peerNo)){
            VdLog.e("the call number is null");
        }else if("monitor".equals(startCallType)){
            SipCallFactory.getInstance().monitor(peerNo, terminalName);
        } else{
            SipCallFactory.getInstance().makeCall(peerNo,"");
        }
    }

    private void openLock(Intent intent) {
        // Extras map to openDoor arguments in order: number to door group, lockNumber to lock
        // number, scene to action and clientType to lock type; the final argument is null.
        String doorGroupNum = intent.getStringExtra("number");
        String number = intent.getStringExtra("lockNumber");
        String action = intent.getStringExtra("scene");
        String lockType = intent.getStringExtra("clientType");
        SipCallFactory.getInstance().openDoor(doorGroupNum,number,action,lockType,null);
    }
}
