// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sdp;

/** An SDP connection line "c=IN IP4 address". */
public class ConnectionField {
    private final String addressType;
    private final String address;

    public ConnectionField(String addressType, String address) {
        this.addressType = addressType;
        this.address = address;
    }

    /** Parses the text after "c=". */
    static ConnectionField parse(String text) {
        String[] w = text.trim().split("\\s+");
        return new ConnectionField(w.length > 1 ? w[1] : "IP4", w.length > 2 ? w[2] : "0.0.0.0");
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "c=IN " + addressType + " " + address + "\r\n";
    }
}
