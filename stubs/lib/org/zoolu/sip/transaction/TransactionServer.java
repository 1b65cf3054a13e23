// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.transaction;

import org.zoolu.sip.message.Message;
import org.zoolu.sip.provider.SipProvider;

/** Answers a received request; the provider sends the last answer again when the request repeats. */
public class TransactionServer {
    private final SipProvider provider;
    private final Message request;

    /** listener: not used by this stand-in (a server transaction reports nothing). */
    public TransactionServer(SipProvider provider, Message request, Object listener) {
        this.provider = provider;
        this.request = request;
    }

    public Message getRequestMessage() {
        return request;
    }

    public void respondWith(Message resp) {
        provider.rememberResponse(request, resp);
        provider.sendMessage(resp);
    }
}
