package cn.sytalor.smartmedical;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetAllConfigs.GetAllConfigsResponse;
import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * Keeps the platform's configuration in the settings the app reads: the file server
 * (fileServerUrl), the XMPP server (xmpp_server, xmpp_port, xmpp_domain) and the SIP server
 * (outerTalkbackSipIp, outerTalkbackSipPort, outerTalkbackSipDomain).
 */
public class ConfigCallback extends HttpCallback {

    private final SmartMedicalApplication application;

    public ConfigCallback(SmartMedicalApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(String packet) {
        GetAllConfigsResponse config = ProtocolClient.parse(packet, GetAllConfigsResponse.class);
        PreferenceUtil.putString("fileServerUrl", config.getFileServerUrl());
        PreferenceUtil.putString("xmpp_server", config.getXmppServer());
        PreferenceUtil.putInt("xmpp_port", config.getXmppPort());
        PreferenceUtil.putString("xmpp_domain", config.getXmppDomain());
        PreferenceUtil.putString("outerTalkbackSipIp", config.getSipServer());
        PreferenceUtil.putInt("outerTalkbackSipPort", config.getSipPort());
        PreferenceUtil.putString("outerTalkbackSipDomain", config.getSipDomain());
    }
}
