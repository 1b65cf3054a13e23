/*
 * Callback for changes in connection status, with error text. The status codes are -1 before
 * login, 0 connected, 1 connecting or reconnecting (the first login included), and 2 logged in on
 * another device.
 */
package com.jalnerex.ehealth.user.xmpp;

/**
 * 对于XMPP连接状态改变监听器
 */
public interface XMPPConnectionStatusListener {
    /** 登录前的默认状态 */
    public static final int DISCONNECTED = -1;
    /** 正常登录状态 */
    public static final int CONNECTED = 0;
    /** 其他设备登录 */
    public static final int OTHER_LOGIN = 2;
    /** 重连(正在登录,包含服务启动的第一次登录) */
    public static final int CONNECTING = 1;

    void onConnectionStatusChanged(int status, String error);
}
