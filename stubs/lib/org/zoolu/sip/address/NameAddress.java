// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.address;

/**
 * A name-addr: an optional display name and a SIP URI, written "name" <sip:...>. Parses that
 * form, a bare URI and "user@host"; parameters after the closing ">" (the tag) are dropped.
 */
public class NameAddress {
    private final String displayName;
    private final SipURL url;

    public NameAddress(String text) {
        text = text.trim();
        int lt = text.indexOf('<');
        if (lt >= 0) {
            int gt = text.indexOf('>', lt);
            String name = text.substring(0, lt).trim().replace("\"", "");
            displayName = name.length() > 0 ? name : null;
            url = new SipURL(gt > lt ? text.substring(lt + 1, gt) : text.substring(lt + 1));
        } else {
            displayName = null;
            url = new SipURL(text);
        }
    }

    public SipURL getAddress() {
        return url;
    }

    @Override
    public String toString() {
        return (displayName != null ? "\"" + displayName + "\" " : "") + "<" + url + ">";
    }
}
