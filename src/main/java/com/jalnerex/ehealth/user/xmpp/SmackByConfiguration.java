/*
 * Prepares Smack before connecting. The first method installs parsers for server-specific IQ
 * responses. The second builds a ConnectionConfiguration from an XMPPConfigContinuator, falling
 * back to the saved settings when given none.
 */
package com.jalnerex.ehealth.user.xmpp;

import com.jalnerex.ehealth.user.xmpp.continuator.XMPPConfigContinuator;
import com.jalnerex.ehealth.user.xmpp.iq.GetChatLogsResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetChatLogsResponseIqProvider;
import com.jalnerex.ehealth.user.xmpp.iq.GetMucMembersResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetMucMembersResponseIqProvider;
import com.jalnerex.ehealth.user.xmpp.iq.GetMyMucsResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetMyMucsResponseIqProvider;
import com.jalnerex.ehealth.user.xmpp.iq.JoinMucResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.JoinMucResponseIqProvider;
import com.jalnerex.ehealth.user.xmpp.iq.PullToMucResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.PullToMucResponseIqProvider;
import com.jalnerex.ehealth.user.xmpp.iq.SearchMucResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.SearchMucResponseIqProvider;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Smack 的全局配置：注册服务端自定义 IQ 的解析器，并按 XMPP 配置生成连接配置。
 */
public class SmackByConfiguration {

    /**
     * 注册自定义响应 IQ 的解析器（服务端以 query 元素 + 各自的命名空间返回）。
     */
    public static void registerSmackProviders() {
        // Each provider is keyed by element name and namespace, so an incoming IQ whose child
        // matches a pair is parsed into that response class. Registration is global and must
        // happen before such responses arrive.
        ProviderManager.addIQProvider(GetChatLogsResponseIq.ELEMENT, GetChatLogsResponseIq.NAMESPACE,
                new GetChatLogsResponseIqProvider());
        ProviderManager.addIQProvider(GetMucMembersResponseIq.ELEMENT, GetMucMembersResponseIq.NAMESPACE,
                new GetMucMembersResponseIqProvider());
        ProviderManager.addIQProvider(GetMyMucsResponseIq.ELEMENT, GetMyMucsResponseIq.NAMESPACE,
                new GetMyMucsResponseIqProvider());
        ProviderManager.addIQProvider(JoinMucResponseIq.ELEMENT, JoinMucResponseIq.NAMESPACE,
                new JoinMucResponseIqProvider());
        ProviderManager.addIQProvider(PullToMucResponseIq.ELEMENT, PullToMucResponseIq.NAMESPACE,
                new PullToMucResponseIqProvider());
        ProviderManager.addIQProvider(SearchMucResponseIq.ELEMENT, SearchMucResponseIq.NAMESPACE,
                new SearchMucResponseIqProvider());
    }

    /**
     * 生成连接配置。config 为空时使用登录后保存的服务器配置。
     */
    public static ConnectionConfiguration onCreateSmack(XMPPConfigContinuator config) {
        // A null config falls back to the settings stored in preferences.
        if (config == null) {
            config = XMPPConfigContinuator.fromPreferences();
        }
        // The host and port are where the socket connects; the domain is the XMPP service name,
        // which getDomain makes equal to the server when none is set.
        ConnectionConfiguration connectionConfig = new ConnectionConfiguration(
                config.getServer(), config.getPort(), config.getDomain());
        // The ssl flag turns transport security on; otherwise it is disabled outright.
        connectionConfig.setSecurityMode(config.isSsl()
                ? ConnectionConfiguration.SecurityMode.enabled
                : ConnectionConfiguration.SecurityMode.disabled);
        // 重连由 XMPPService 的重连闹钟负责
        connectionConfig.setReconnectionAllowed(config.isReconnect());
        // 在线状态在登录后由 Smack.setStatusFromConfig 发送
        connectionConfig.setSendPresence(false);
        // Asks Smack to fetch the contact list as part of logging in.
        connectionConfig.setRosterLoadedAtLogin(true);
        connectionConfig.setDebuggerEnabled(config.isDebug());
        return connectionConfig;
    }
}
