// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.net;

import java.net.InetAddress;

/** This host's address for SIP and RTP: the loopback address (this stand-in works on loopback). */
public class IpAddress {
    public static String getLocalIpAddress() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
