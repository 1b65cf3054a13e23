/*
 * Sends app-scoped broadcasts for SIP state, door auth, missed calls, lock results, call-forbid
 * results and config reloads. Each public sender builds an Intent from a VdConstants action plus
 * extras and passes it to sendEvent(Context, Intent), which prefixes the action with the package
 * name and calls sendBroadcast. reloadConfig marks the service worker as reloading and requires an
 * active SIP login. It then maps ProcessManager result codes to ret values on the reload result
 * broadcast, or starts a fresh SIP login instead.
 */
package com.ralmenix.vdoor.manager;

import android.content.Context;
import android.content.Intent;

import cn.sytalor.core.util.CoreAppInfoUtil;

import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.service.ServiceWorker;
import com.ralmenix.vdoortr.core.TRServiceReceiver;
import com.ralmenix.vdoortr.managers.ProcessManager;
import com.ralmenix.vdoortr.utils.TRLog;
import com.seldeto.hlsip.core.SipEngine;

public class EventManager {

    private static EventManager instance;

    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    private void sendEvent(Context context, String action) {
        sendEvent(context, new Intent(action));
    }

    private void sendEvent(Context context, Intent intent) {
        // For package p, the action action.vdoor.sip.status becomes p.action.vdoor.sip.status, and
        // receivers must register for that full string.
        intent.setAction(String.format("%s.%s", CoreAppInfoUtil.getPackageName(), intent.getAction()));
        context.sendBroadcast(intent);
    }

    private void sendEvent(Context context, String action, String value) {
        Intent intent = new Intent(action);
        // The value travels in an extra named regResult, the only extra this overload sets;
        // sendSipState relies on it.
        intent.putExtra("regResult", value);
        sendEvent(context, intent);
    }

    public void sendStartFinishUp(Context context) {
        sendEvent(context, VdConstants.ACTION_VDOOR_STARTUP_FINISH);
    }

    public void sendSipState(Context context, String sipState) {
        sendEvent(context, VdConstants.ACTION_VDOOR_ON_SIP_STATUS, sipState);
    }

    public void sendOnDoorAuthStatus(Context context, int code, String msg) {
        Intent intent = new Intent(VdConstants.ACTION_VDOOR_ON_DOOR_AUTH_STAUTS);
        intent.putExtra("code", code);
        intent.putExtra("text", msg);
        sendEvent(context, intent);
    }

    public void sendMissedcallNoti(Context context, String callName, String callNum) {
        Intent intent = new Intent(VdConstants.ACTION_VDOOR_MISSEDCALL_NOTI);
        intent.putExtra("callName", callName);
        intent.putExtra("callNum", callNum);
        sendEvent(context, intent);
    }

    public void sendOpenLockRes(Context context, int ret) {
        Intent intent = new Intent(VdConstants.ACTION_VDOOR_OPENLOCK_RES);
        intent.putExtra("ret", ret);
        sendEvent(context, intent);
    }

    public void sendCallForbidenRes(Context context, int ret) {
        Intent intent = new Intent(VdConstants.ACTION_VDOOR_CALL_FORBIDEN_RES);
        intent.putExtra("ret", ret);
        sendEvent(context, intent);
    }

    public void sendReloadConfigFinish(Context context, boolean sucess) {
        Intent intent = new Intent(VdConstants.ACTION_RELOAD_CONFIG_RES);
        // Uses the same ret encoding as the reloadConfig callback: true gives 0 and false gives 1.
        intent.putExtra("ret", sucess ? 0 : 1);
        sendEvent(context, intent);
    }

    public void reloadConfig(Context context) {
        // The reload flag is set before the login check, so it stays set even when the method
        // returns early without starting the process.
        ServiceWorker.getmWork().setFromReload(true);
        if (!SipEngine.getInstance().isLogin()) {
            TRLog.e("reloadConfig 失败 : sip 还没进行登录...");
            return;
        }

        ProcessManager.IProcessResult result = new ProcessManager.IProcessResult() {

            @Override
            public void onResult(int resultCode, String msg, String ext) {
                Intent intent = new Intent(VdConstants.ACTION_RELOAD_CONFIG_RES);
                // HANDLER_CONFIG_IS_LAST maps to ret 2, success to 0 and failure to 1.
                // HANDLER_SIP_LOGINING sends no broadcast and starts AvLoginManager.sipLogin
                // instead, and any other code is ignored.
                if (resultCode == TRServiceReceiver.HANDLER_CONFIG_IS_LAST) {
                    intent.putExtra("ret", 2);
                    sendEvent(context, intent);
                } else if (resultCode == TRServiceReceiver.HANDLER_GET_CONFIG_SUCCESS) {
                    intent.putExtra("ret", 0);
                    sendEvent(context, intent);
                } else if (resultCode == TRServiceReceiver.HANDLER_GET_CONFIG_FAILED) {
                    intent.putExtra("ret", 1);
                    sendEvent(context, intent);
                } else if (resultCode == TRServiceReceiver.HANDLER_SIP_LOGINING) {
                    AvLoginManager.sipLogin();
                }
            }

        };
        ProcessManager.getManager().startDefaultProcess(result);
    }

}
