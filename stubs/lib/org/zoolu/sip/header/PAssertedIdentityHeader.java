// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.header;

/** A P-Asserted-Identity header: the caller's identity as the network asserts it. */
public class PAssertedIdentityHeader {
    private final String value;

    public PAssertedIdentityHeader(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
