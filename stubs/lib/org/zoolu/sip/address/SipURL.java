// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.address;

/** A SIP URI "sip:user@host:port;params" (the scheme is added when missing). */
public class SipURL {
    private final String url;

    public SipURL(String url) {
        url = url.trim();
        this.url = url.startsWith("sip:") || url.startsWith("sips:") || url.startsWith("tel:") ? url : "sip:" + url;
    }

    private String hostPort() {
        String s = url.substring(url.indexOf(':') + 1);
        int at = s.indexOf('@');
        if (at >= 0) s = s.substring(at + 1);
        int semi = s.indexOf(';');
        return semi >= 0 ? s.substring(0, semi) : s;
    }

    public String getUserName() {
        String s = url.substring(url.indexOf(':') + 1);
        int at = s.indexOf('@');
        if (at < 0) return null;
        s = s.substring(0, at);
        int semi = s.indexOf(';');
        return semi >= 0 ? s.substring(0, semi) : s;
    }

    public String getHost() {
        String hp = hostPort();
        int colon = hp.indexOf(':');
        return colon >= 0 ? hp.substring(0, colon) : hp;
    }

    /** The port, or -1 when the URI names none. */
    public int getPort() {
        String hp = hostPort();
        int colon = hp.indexOf(':');
        try {
            return colon >= 0 ? Integer.parseInt(hp.substring(colon + 1)) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String toString() {
        return url;
    }
}
