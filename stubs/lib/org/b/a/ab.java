// Stand-in for the older version's obfuscated Smack (org.b.*), handing on to the served Smack 4.0:
// the TCP connection; b() is the server's domain (service name).
package org.b.a;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class ab extends XMPPTCPConnection {
    public ab(ConnectionConfiguration config) {
        super(config);
    }

    public String b() {
        return getServiceName();
    }
}
