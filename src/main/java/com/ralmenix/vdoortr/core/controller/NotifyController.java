/*
 * Turns kit status changes into broadcasts that a TRServiceReceiver subclass in the host app
 * handles. Each notify method builds an Intent with the receiver's action, puts one HANDLER_ code
 * under CODE_NAME together with the caller's state and info, and passes it to sendToApp. Because
 * the action prefix and the context both come from VdoorTRKit, init must have run before any
 * notification is sent.
 */
package com.ralmenix.vdoortr.core.controller;

import android.content.Context;
import android.content.Intent;

import com.ralmenix.vdoortr.VdoorTRKit;
import com.ralmenix.vdoortr.core.TRServiceReceiver;
import com.ralmenix.vdoortr.utils.TRLog;

/**
 * 说明：通知逻辑控制器--外部系统注册后,将会通过广播接收事件
 */

public class NotifyController {
    private static final String TAG = "NotifyController";

    /**
     * 通知正在进行sip登录
     */
    public static void notfyEventSipLogining(String state, String info) {
        // getAction is called for each broadcast, so the action picks up the package name even if
        // the receiver class loaded before init.
        Intent intent = new Intent(TRServiceReceiver.getAction());
        intent.putExtra(TRServiceReceiver.CODE_NAME, TRServiceReceiver.HANDLER_SIP_LOGINING);
        intent.putExtra(TRServiceReceiver.CODE_STATE, state);
        intent.putExtra(TRServiceReceiver.CODE_MESSAGE, info);
        sendToApp(intent);
    }

    private static void sendToApp(Intent intent) {
        Context context = VdoorTRKit.getContext();
        // setPackage restricts delivery to receivers in the kit context's own package, so other
        // apps listening for the same action do not get it.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 通知正在退出sip登录
     */
    public static void notfyEventSipLogouting(String state, String info) {
        TRLog.i(TAG, "外部通知sip登出...");

        Intent intent = new Intent(TRServiceReceiver.getAction());
        intent.putExtra(TRServiceReceiver.CODE_NAME, TRServiceReceiver.HANDLER_SIP_LOGOUTING);
        intent.putExtra(TRServiceReceiver.CODE_STATE, state);
        intent.putExtra(TRServiceReceiver.CODE_MESSAGE, info);
        sendToApp(intent);
    }

    //外部通知鉴权成功
    public static void notfyEventAuthSuccess(String state, String info) {
        TRLog.i(TAG, "外部通知鉴权成功...");

        Intent intent = new Intent(TRServiceReceiver.getAction());
        // Receivers tell these events apart only by the CODE_NAME value; state and info are passed
        // through unchanged.
        intent.putExtra(TRServiceReceiver.CODE_NAME, TRServiceReceiver.HANDLER_LOGIN_SUCCESS);
        intent.putExtra(TRServiceReceiver.CODE_STATE, state);
        intent.putExtra(TRServiceReceiver.CODE_MESSAGE, info);
        sendToApp(intent);
    }

    //外部通知鉴权失败
    public static void notfyEventAuthFailed(String state, String info) {
        TRLog.i(TAG, "外部通知鉴权失败...");

        Intent intent = new Intent(TRServiceReceiver.getAction());
        intent.putExtra(TRServiceReceiver.CODE_NAME, TRServiceReceiver.HANDLER_LOGIN_FAILED);
        intent.putExtra(TRServiceReceiver.CODE_STATE, state);
        intent.putExtra(TRServiceReceiver.CODE_MESSAGE, info);
        sendToApp(intent);
    }

    //外部通知获取配置成功
    public static void notifyEventGetConfigSuccess(String state, String info) {
        TRLog.i(TAG, "外部通知获取配置成功...");

        Intent intent = new Intent(TRServiceReceiver.getAction());
        intent.putExtra(TRServiceReceiver.CODE_NAME, TRServiceReceiver.HANDLER_GET_CONFIG_SUCCESS);
        intent.putExtra(TRServiceReceiver.CODE_STATE, state);
        intent.putExtra(TRServiceReceiver.CODE_MESSAGE, info);
        sendToApp(intent);
    }

    //外部通知获取配置失败
    public static void notifyEventGetConfigFailed(String state, String info) {
        TRLog.i(TAG, "外部通知获取配置失败...");

        Intent intent = new Intent(TRServiceReceiver.getAction());
        intent.putExtra(TRServiceReceiver.CODE_NAME, TRServiceReceiver.HANDLER_GET_CONFIG_FAILED);
        intent.putExtra(TRServiceReceiver.CODE_STATE, state);
        intent.putExtra(TRServiceReceiver.CODE_MESSAGE, info);
        sendToApp(intent);
    }
}
