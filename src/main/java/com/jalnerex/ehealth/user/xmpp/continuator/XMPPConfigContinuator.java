/*
 * Holds one XMPP connection's settings. fromPreferences fills them from stored preferences,
 * replacing an empty server, a non-positive port or an empty domain with defaults. ssl, debug and
 * reconnect are read from preferences and default to false.
 */
package com.jalnerex.ehealth.user.xmpp.continuator;

import android.text.TextUtils;

import com.jalnerex.ehealth.commonlib.utils.PreferenceConstants;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

/**
 * XMPP 连接配置：服务器地址、端口、域名等。
 * 不传值时取登录返回后保存的配置（SharedPreferenceUtil.saveAfterLogin 写入的 xmpp_server、
 * xmpp_port、xmpp_domain），缺省为 PreferenceConstants.XMPP_DEFAULT_SERVER:5222。
 */
public class XMPPConfigContinuator {

    public static final int DEFAULT_PORT = 5222;

    private String server;
    private int port;
    private String domain;
    private boolean ssl;
    private boolean debug;
    private boolean reconnect;

    public XMPPConfigContinuator(String server, int port, String domain) {
        this.server = server;
        this.port = port;
        this.domain = domain;
    }

    /**
     * 读取已保存的连接配置。
     */
    public static XMPPConfigContinuator fromPreferences() {
        String server = SharedPreferenceUtil.getString(PreferenceConstants.XMPP_SERVER,
                PreferenceConstants.XMPP_DEFAULT_SERVER);
        // A stored empty string is treated the same as a missing value.
        if (TextUtils.isEmpty(server)) {
            server = PreferenceConstants.XMPP_DEFAULT_SERVER;
        }
        int port = SharedPreferenceUtil.getInt(PreferenceConstants.XMPP_PORT, DEFAULT_PORT);
        // Zero or negative stored ports fall back to 5222.
        if (port <= 0) {
            port = DEFAULT_PORT;
        }
        // The empty default is resolved later by getDomain, not here.
        String domain = SharedPreferenceUtil.getString(PreferenceConstants.XMPP_DOMAIN, "");
        XMPPConfigContinuator config = new XMPPConfigContinuator(server, port, domain);
        config.setSsl(SharedPreferenceUtil.getBoolean(PreferenceConstants.XMPP_SSL, false));
        config.setDebug(SharedPreferenceUtil.getBoolean(PreferenceConstants.XMPP_DEBUG, false));
        config.setReconnect(SharedPreferenceUtil.getBoolean(PreferenceConstants.XMPP_AUTO_RECONNECT, false));
        return config;
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }

    /**
     * XMPP 域名（service name）；未配置时与服务器地址相同。
     */
    public String getDomain() {
        // For example, server "chat.host" with no domain gives the service name "chat.host".
        return TextUtils.isEmpty(domain) ? server : domain;
    }

    public boolean isSsl() {
        return ssl;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isReconnect() {
        return reconnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }
}
