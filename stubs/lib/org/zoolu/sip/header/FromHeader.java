// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.header;

import org.zoolu.sip.address.NameAddress;

/** A From (or To) header: a name-addr and its tag. */
public class FromHeader {
    private final String value;

    public FromHeader(String value) {
        this.value = value;
    }

    public NameAddress getNameAddress() {
        return new NameAddress(value);
    }

    /** The tag parameter, or null. */
    public String getTag() {
        int gt = value.lastIndexOf('>');
        for (String p : value.substring(gt + 1).split(";")) {
            p = p.trim();
            if (p.startsWith("tag=")) return p.substring(4);
        }
        return null;
    }
}
