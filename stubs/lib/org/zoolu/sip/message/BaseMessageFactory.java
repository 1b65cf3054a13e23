// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.message;

import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.provider.SipProvider;
import org.zoolu.sip.provider.SipStack;
import org.zoolu.tools.Random;

/** Builds requests and responses. */
public class BaseMessageFactory {

    /**
     * A request from this provider: a new Via branch, From with fromTag, To with toTag (null
     * outside a dialog), and a Contact when one is given.
     */
    public static Message createRequest(SipProvider provider, String method, String requestUri, NameAddress to,
                                        String toTag, NameAddress from, String fromTag, NameAddress contact,
                                        String callId, long cseq, String contentType, String body) {
        Message m = new Message(method + " " + requestUri + " SIP/2.0");
        m.addHeader("Via", "SIP/2.0/UDP " + provider.getViaAddress() + ":" + provider.getPort()
                + ";rport;branch=z9hG4bK" + Random.nextHexString(12));
        m.addHeader("Max-Forwards", "70");
        m.addHeader("From", from + (fromTag != null ? ";tag=" + fromTag : ""));
        m.addHeader("To", to + (toTag != null ? ";tag=" + toTag : ""));
        m.addHeader("Call-ID", callId);
        m.addHeader("CSeq", cseq + " " + method);
        if (contact != null) m.addHeader("Contact", contact.toString());
        m.addHeader("User-Agent", SipStack.ua_info);
        if (body != null) m.setBody(contentType, body);
        return m;
    }

    /** A response to req, with its Via, From, To, Call-ID and CSeq; a Contact when one is given. */
    public static Message createResponse(Message req, int code, String reason, NameAddress contact) {
        return createResponse(req, code, reason, null, contact, null, null);
    }

    /**
     * A response to req; toTag is added to To when req's To has none (a random one when null and
     * the response is not 100).
     */
    public static Message createResponse(Message req, int code, String reason, String toTag, NameAddress contact,
                                         String contentType, String body) {
        Message m = new Message("SIP/2.0 " + code + " " + (reason != null ? reason : SipResponses.reasonOf(code)));
        for (String via : req.getHeaders("Via")) m.addHeader("Via", via);
        m.addHeader("From", req.getHeader("From"));
        String to = req.getHeader("To");
        if (req.getToHeader().getTag() == null && code != 100) {
            to = to + ";tag=" + (toTag != null ? toTag : Random.nextHexString(8));
        }
        m.addHeader("To", to);
        m.addHeader("Call-ID", req.getCallId());
        m.addHeader("CSeq", req.getHeader("CSeq"));
        if (contact != null) m.addHeader("Contact", contact.toString());
        m.addHeader("Server", SipStack.server_info);
        if (body != null) m.setBody(contentType, body);
        m.setRemoteAddress(req.getViaAddress());
        return m;
    }
}
