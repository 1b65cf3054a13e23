// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sdp;

/** An SDP origin line "o=user session-id version IN IP4 address". */
public class OriginField {
    private final String user;
    private final String sessionId;
    private String sessionVersion;
    private final String address;

    public OriginField(String user, String sessionId, String sessionVersion, String address) {
        this.user = user;
        this.sessionId = sessionId;
        this.sessionVersion = sessionVersion;
        this.address = address;
    }

    /** Parses the text after "o=". */
    static OriginField parse(String text) {
        String[] w = text.trim().split("\\s+");
        return new OriginField(w[0], w.length > 1 ? w[1] : "0", w.length > 2 ? w[2] : "0", w.length > 5 ? w[5] : "0.0.0.0");
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionVersion() {
        return sessionVersion;
    }

    public void setSessionVersion(String sessionVersion) {
        this.sessionVersion = sessionVersion;
    }

    @Override
    public String toString() {
        return "o=" + user + " " + sessionId + " " + sessionVersion + " IN IP4 " + address + "\r\n";
    }
}
