// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.message;

import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.provider.SipProvider;
import org.zoolu.tools.Random;

/** Builds the out-of-dialog requests the user agent sends. */
public class MessageFactory extends BaseMessageFactory {

    /** A MESSAGE carrying body (of contentType) to recipient. */
    public static Message createMessageRequest(SipProvider provider, NameAddress recipient, NameAddress from,
                                               NameAddress contact, String subject, String contentType, String body) {
        Message m = createRequest(provider, "MESSAGE", recipient.getAddress().toString(), recipient, null, from,
                Random.nextHexString(8), contact, Random.nextHexString(16) + "@" + provider.getViaAddress(), 1,
                contentType, body);
        if (subject != null) m.addHeader("Subject", subject);
        return m;
    }
}
