// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.call;

import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.message.Message;

import java.util.Vector;

/** What a call reports to its user agent. */
public interface CallListener {
    /** A new INVITE: callee is its To, caller its From, sdp its offer (or null). */
    void onCallIncoming(Call call, NameAddress callee, NameAddress caller, String sdp, Message invite);

    /** A re-INVITE in the call (answer it with Call.accept). */
    void onCallModifying(Call call, String sdp, Message invite);

    /** An UPDATE in the call (answer it with Call.acceptUpdate). */
    void onCallUpdate(Call call, String sdp, Message update);

    /** 180/181/183 to our INVITE. */
    void onCallRinging(Call call, Message resp);

    /** 2xx to our INVITE (the ACK is sent). */
    void onCallAccepted(Call call, String sdp, Message resp);

    /** The ACK of our 2xx; sdp is its body (null when it has none). */
    void onCallConfirmed(Call call, String sdp, Message ack);

    void onCallReInviteAccepted(Call call, String sdp, Message resp);

    void onCallReInviteRefused(Call call, String reason, Message resp);

    /** A 4xx-6xx to our INVITE. */
    void onCallRefused(Call call, String reason, Message resp);

    void onCallRedirection(Call call, String reason, Vector<String> contact_list, Message resp);

    /** The caller cancelled the INVITE we had not answered. */
    void onCallCanceling(Call call, Message cancel);

    /** The other side sent BYE. */
    void onCallClosing(Call call, Message bye);

    /** The answer to our BYE. */
    void onCallClosed(Call call, Message resp);

    /** Our INVITE got no final answer in time. */
    void onCallTimeout(Call call);

    void onCallTransfer(ExtendedCall call, NameAddress refer_to, NameAddress refered_by, Message refer);

    void onCallTransferAccepted(ExtendedCall call, Message resp);

    void onCallTransferRefused(ExtendedCall call, String reason, Message resp);

    void onCallTransferSuccess(ExtendedCall call, Message notify);

    void onCallTransferFailure(ExtendedCall call, String reason, Message notify);
}
