/*
 * Describes a request with no body of its own, sent to ADDRESS, and the answer it gets back. The
 * answer holds the hosts, ports and domains of the file, XMPP and SIP servers, plus the newest app
 * version as a code and a name.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 获取系统配置: the file server, the XMPP server and the SIP server the app uses, and the newest
 * version of the app (the update check).
 */
public class GetAllConfigs extends BaseMessage {
    public static final String ADDRESS = "/uums/servlet/getAllConfigsServlet";

    /**
     * Holds the answer's values with getters only; nothing in this class sets a field, so each one
     * is filled from the parsed answer.
     */
    public static class GetAllConfigsResponse extends ResponseBase {
        private String fileServerUrl;
        private String xmppServer;
        /**
         * Ports are ints, so a port that is absent from the answer stays at Java's default 0, not
         * null.
         */
        private int xmppPort;
        private String xmppDomain;
        private String sipServer;
        private int sipPort;
        private String sipDomain;
        /**
         * The newest version comes in two forms: versionCode as an int and versionName as text.
         */
        private int versionCode;
        private String versionName;

        public String getFileServerUrl() {
            return fileServerUrl;
        }

        public String getXmppServer() {
            return xmppServer;
        }

        public int getXmppPort() {
            return xmppPort;
        }

        public String getXmppDomain() {
            return xmppDomain;
        }

        public String getSipServer() {
            return sipServer;
        }

        public int getSipPort() {
            return sipPort;
        }

        public String getSipDomain() {
            return sipDomain;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
