// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.provider;

import org.zoolu.sip.message.Message;

/** Receives the requests that no transaction or dialog of the provider takes. */
public interface SipProviderListener {
    void onReceivedMessage(SipProvider sip_provider, Message msg);
}
