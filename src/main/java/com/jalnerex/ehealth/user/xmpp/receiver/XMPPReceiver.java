/*
 * Receives broadcasts that drive the XMPP service. A connectivity change calls onNetChange on each
 * registered listener. A system shutdown stops XMPPService. Any other action starts XMPPService
 * with BOOTUP_XMPP_ACTION, but only when a stored account, password and registration flag are all
 * present.
 */
package com.jalnerex.ehealth.user.xmpp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import java.util.ArrayList;

/**
 * 接收xmpp的相关事件的广播接收器类
 */
public class XMPPReceiver extends BroadcastReceiver {

    /** 重新连接xmpp服务器的广播 */
    public static final String BOOTUP_XMPP_ACTION = "cn.sytalor.ep.action.BOOTUP_XMPP";
    /**
     * No branch in onReceive matches this action, so it is handled like any other action in the
     * last branch.
     */
    public static final String SHUTDOWN_XMPP_ACTION = "cn.sytalor.ep.action.SHUTDOWN_XMPP";
    /** 更新群组以及其成员的广播 */
    public static final String UPDATE_GROUP_ACTION = "cn.sytalor.ep.action.UPDATE_GROUP";
    public static final String UPDATE_AVATAR_ACTION = "cn.sytalor.ep.action.UPDATE_AVATAR";

    static String TAG = "XMPPReceiver";

    /**
     * Static list shared by all receiver instances; listeners are called in list order, and
     * changing the list from inside onNetChange would throw ConcurrentModificationException.
     */
    public static ArrayList<NetChangeChangeListener> mListeners = new ArrayList<NetChangeChangeListener>();

    public interface NetChangeChangeListener {
        public void onNetChange();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "action = " + action);
        // TextUtils.equals also returns false for a null action, so no exception is thrown at this
        // comparison.
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (mListeners.size() > 0) {// 通知监听者网络发生变化
                for (NetChangeChangeListener listener : mListeners) {
                    listener.onNetChange();
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
            Log.i(TAG, "System shutdown, stopping service.");
            Intent xmppService = new Intent(context, XMPPService.class);
            context.stopService(xmppService);
        } else {
            // All three values must be set. For example, a stored account with an empty password
            // starts nothing.
            String xmppAccount = SharedPreferenceUtil.getString("XMPP_ACCOUNT", "");
            String xmppPassword = SharedPreferenceUtil.getString("XMPP_PASSWORD", "");
            boolean isXMPPRegister = SharedPreferenceUtil.getBoolean("XMPP_IS_REGISTER", false);
            // 登录过并且注册xmpp成功时，收到其他广播即开启xmpp服务
            if (!TextUtils.isEmpty(xmppAccount) && !TextUtils.isEmpty(xmppPassword) && isXMPPRegister) {
                Intent xmppService = new Intent(context, XMPPService.class);
                // The action marks this start as a boot-up request; if the service is already
                // running, startService delivers it as another start command rather than creating
                // a second service.
                xmppService.setAction(BOOTUP_XMPP_ACTION);
                context.startService(xmppService);
            }
        }
    }

}
