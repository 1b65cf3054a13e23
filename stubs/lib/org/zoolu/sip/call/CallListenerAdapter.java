// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.call;

import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.message.Message;

import java.util.Vector;

/** A CallListener that ignores everything; a user agent overrides what it handles. */
public abstract class CallListenerAdapter implements CallListener {
    public void onCallIncoming(Call call, NameAddress callee, NameAddress caller, String sdp, Message invite) {}
    public void onCallModifying(Call call, String sdp, Message invite) {}
    public void onCallUpdate(Call call, String sdp, Message update) {}
    public void onCallRinging(Call call, Message resp) {}
    public void onCallAccepted(Call call, String sdp, Message resp) {}
    public void onCallConfirmed(Call call, String sdp, Message ack) {}
    public void onCallReInviteAccepted(Call call, String sdp, Message resp) {}
    public void onCallReInviteRefused(Call call, String reason, Message resp) {}
    public void onCallRefused(Call call, String reason, Message resp) {}
    public void onCallRedirection(Call call, String reason, Vector<String> contact_list, Message resp) {}
    public void onCallCanceling(Call call, Message cancel) {}
    public void onCallClosing(Call call, Message bye) {}
    public void onCallClosed(Call call, Message resp) {}
    public void onCallTimeout(Call call) {}
    public void onCallTransfer(ExtendedCall call, NameAddress refer_to, NameAddress refered_by, Message refer) {}
    public void onCallTransferAccepted(ExtendedCall call, Message resp) {}
    public void onCallTransferRefused(ExtendedCall call, String reason, Message resp) {}
    public void onCallTransferSuccess(ExtendedCall call, Message notify) {}
    public void onCallTransferFailure(ExtendedCall call, String reason, Message notify) {}
}
