/*
 * Base broadcast receiver for the kit's status events. Subclasses implement onHandler and receive
 * the integer code, state and message that NotifyController puts under CODE_NAME, CODE_STATE and
 * CODE_MESSAGE. The action is the host package name plus a fixed suffix. Because this class can
 * load before VdoorTRKit.init, getAction rebuilds the action while the prefix is still missing.
 */
package com.ralmenix.vdoortr.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralmenix.vdoortr.VdoorTRKit;

public abstract class TRServiceReceiver extends BroadcastReceiver {
    private static final String BASE_ACTION = ".vdoortr.core.receiver.action";
    /**
     * Evaluated at class load; if init has not run, the package name is null and concatenation
     * gives "null" followed by the suffix.
     */
    private static String TR_SERVICE_ACTION = VdoorTRKit.getAppPackageName() + BASE_ACTION;
    private final String TAG = TRServiceReceiver.class.getSimpleName();

    public static String getAction() {
        //包名在初始化前为空时,重新拼接action
        if (TR_SERVICE_ACTION.equals(BASE_ACTION) || TR_SERVICE_ACTION.equals("null" + BASE_ACTION)) {
            TR_SERVICE_ACTION = VdoorTRKit.getAppPackageName() + BASE_ACTION;
        }

        return TR_SERVICE_ACTION;
    }

    public static final String CODE_NAME = "CODE_NAME"; //广播唯一名字
    public static final String CODE_STATE = "CODE_STATE"; //广播状态
    public static final String CODE_MESSAGE = "CODE_MESSAGE"; //广播信息

    public static final int HANDLER_LOGIN_SUCCESS = 1; //登录服务器成功
    public static final int HANDLER_GET_CONFIG_SUCCESS = 2; //获取终端配置成功
    public static final int HANDLER_LOGIN_FAILED = 3; //登录服务器失败
    public static final int HANDLER_GET_CONFIG_FAILED = 4; //获取配置失败
    public static final int HANDLER_SIP_LOGINING = 5; //sip正在登录
    public static final int HANDLER_SIP_LOGOUTING = 6; //sip正在登出
    public static final int HANDLER_CONFIG_IS_LAST = 7; //已经为最新配置,无需重新登录
    public static final int HANDLER_SIP_DATA_CHANGE = 8 ; //sip数据数据变化,需要注销


    /**
     * @param context
     * @param code    广播唯一code
     * @param state   广播当前状态
     * @param message 广播数据
     */
    public abstract void onHandler(Context context, int code, String state, String message);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing code extra becomes -1, which matches none of the HANDLER_ constants. A
            // missing message is passed as "", but state can still arrive as null.
            int code = intent.getIntExtra(CODE_NAME, -1);
            String message = intent.getStringExtra(CODE_MESSAGE);
            onHandler(context, code, intent.getStringExtra(CODE_STATE), message == null ? "" : message);
        }
    }
}
