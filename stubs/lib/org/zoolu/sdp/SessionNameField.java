// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sdp;

/** An SDP session name line "s=name". */
public class SessionNameField {
    private final String name;

    public SessionNameField(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "s=" + name + "\r\n";
    }
}
