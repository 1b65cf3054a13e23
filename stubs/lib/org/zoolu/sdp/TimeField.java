// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sdp;

/** An SDP time line; the session is permanent ("t=0 0"). */
public class TimeField {
    @Override
    public String toString() {
        return "t=0 0\r\n";
    }
}
