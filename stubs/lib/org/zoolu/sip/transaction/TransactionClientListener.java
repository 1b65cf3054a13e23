// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.transaction;

import org.zoolu.sip.message.Message;

/** What a client transaction reports. */
public interface TransactionClientListener {
    void onTransProvisionalResponse(TransactionClient tc, Message resp);

    void onTransSuccessResponse(TransactionClient tc, Message resp);

    void onTransFailureResponse(TransactionClient tc, Message resp);

    void onTransTimeout(TransactionClient tc);
}
