// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.call;

import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.message.BaseMessageFactory;
import org.zoolu.sip.message.Message;
import org.zoolu.sip.provider.SipProvider;
import org.zoolu.sip.provider.SipProviderListener;
import org.zoolu.sip.provider.SipStack;
import org.zoolu.sip.transaction.TransactionClient;
import org.zoolu.sip.transaction.TransactionClientListener;
import org.zoolu.sip.transaction.TransactionServer;
import org.zoolu.tools.InnerTimerST;
import org.zoolu.tools.Random;

import java.util.TimerTask;
import java.util.Vector;

/**
 * One INVITE dialog, outgoing (call) or incoming (getReady, then the INVITE is handed to
 * getDialog().getInviteTs()): ringing, accept with 200 (resent until the ACK), busy, refuse,
 * CANCEL, BYE, re-INVITE (modify) and UPDATE, each reported to the CallListener.
 */
public class Call implements SipProviderListener {
    protected static final int IDLE = 0, OUTGOING = 1, INCOMING = 2, ACTIVE = 3, CLOSED = 4;

    protected final SipProvider provider;
    protected final CallListener listener;
    private final String fromUrl;
    private final String contactUrl;
    protected volatile int state = IDLE;
    private int handleId = -1;
    private volatile String localSdp;
    private volatile String remoteSdp;
    protected String callId;
    protected String localTag;
    protected String remoteTag;
    protected NameAddress localName;
    protected NameAddress remoteName;
    protected String remoteTarget;
    protected long localCSeq;
    private Message invite;
    private Message pendingReinvite;
    private Message lastAck;
    private volatile boolean acked = true;

    /** username, realm, passwd: the account's credentials (this stand-in's proxy does not ask for them). */
    public Call(SipProvider provider, String fromUrl, String contactUrl, String username, String realm,
                String passwd, CallListener listener) {
        this.provider = provider;
        this.fromUrl = fromUrl;
        this.contactUrl = contactUrl;
        this.listener = listener;
    }

    public SipProvider getSipProvider() {
        return provider;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public int getHandleId() {
        return handleId;
    }

    public void setHandleId(int handleId) {
        this.handleId = handleId;
    }

    public String getLocalSessionDescriptor() {
        return localSdp;
    }

    public void setLocalSessionDescriptor(String sdp) {
        this.localSdp = sdp;
    }

    /** The other side's last SDP, or null when it sent none. */
    public String getRemoteSessionDescriptor() {
        return remoteSdp;
    }

    /** The dialog (this call). */
    public Call getDialog() {
        return this;
    }

    /** The server side of the dialog's INVITE (this call): hand it the INVITE received. */
    public Call getInviteTs() {
        return this;
    }

    /** Waits for an incoming INVITE. */
    public void getReady() {
        state = IDLE;
    }

    private NameAddress contact() {
        return new NameAddress(contactUrl);
    }

    // ---------------------------------------------------------------- outgoing

    /** INVITE without an offer. imsCheck: the operator's number checks (not done here). */
    public void call(String to, boolean imsCheck) {
        call(to, null, null, imsCheck);
    }

    /** INVITE to with the offer sdp (icsi: IMS service id, not used). */
    public void call(String to, String sdp, String icsi, boolean imsCheck) {
        remoteName = new NameAddress(to);
        localName = new NameAddress(fromUrl);
        callId = Random.nextHexString(16) + "@" + provider.getViaAddress();
        localTag = Random.nextHexString(8);
        localCSeq = 1;
        remoteTarget = remoteName.getAddress().toString();
        localSdp = sdp;
        state = OUTGOING;
        invite = BaseMessageFactory.createRequest(provider, "INVITE", remoteTarget, remoteName, null, localName,
                localTag, contact(), callId, localCSeq, "application/sdp", sdp);
        provider.addDialog(callId, this);
        new TransactionClient(provider, invite, new InviteClient(false), 0).request();
    }

    private class InviteClient implements TransactionClientListener {
        private final boolean reinvite;

        InviteClient(boolean reinvite) {
            this.reinvite = reinvite;
        }

        public void onTransProvisionalResponse(TransactionClient tc, Message resp) {
            if (resp.getStatusLine().getCode() == 100 || reinvite || state != OUTGOING) return;
            remoteTag = resp.getToHeader().getTag();
            if (resp.hasBody()) remoteSdp = resp.getBody();
            listener.onCallRinging(Call.this, resp);
        }

        public void onTransSuccessResponse(TransactionClient tc, Message resp) {
            remoteTag = resp.getToHeader().getTag();
            String contact = resp.getHeader("Contact");
            if (contact != null) remoteTarget = new NameAddress(contact).getAddress().toString();
            if (resp.hasBody()) remoteSdp = resp.getBody();
            sendAck(tc.getRequestMessage().getCSeqNumber());
            if (reinvite) {
                listener.onCallReInviteAccepted(Call.this, remoteSdp, resp);
            } else if (state == OUTGOING) {
                state = ACTIVE;
                listener.onCallAccepted(Call.this, remoteSdp, resp);
            } else {
                state = ACTIVE;
                bye();
            }
        }

        public void onTransFailureResponse(TransactionClient tc, Message resp) {
            String reason = resp.getStatusLine().getReason();
            if (reinvite) {
                listener.onCallReInviteRefused(Call.this, reason, resp);
                return;
            }
            if (state != OUTGOING) return;
            state = CLOSED;
            int code = resp.getStatusLine().getCode();
            if (code < 400) listener.onCallRedirection(Call.this, reason, new Vector<String>(resp.getHeaders("Contact")), resp);
            else listener.onCallRefused(Call.this, reason, resp);
        }

        public void onTransTimeout(TransactionClient tc) {
            if (reinvite) {
                listener.onCallReInviteRefused(Call.this, "Request Timeout", null);
            } else if (state == OUTGOING) {
                state = CLOSED;
                listener.onCallTimeout(Call.this);
            }
        }
    }

    private void sendAck(long cseq) {
        Message ack = BaseMessageFactory.createRequest(provider, "ACK", remoteTarget, remoteName, remoteTag, localName,
                localTag, null, callId, cseq, null, null);
        lastAck = ack;
        provider.sendMessage(ack);
    }

    /** A request in the dialog, with the next CSeq. */
    protected Message inDialog(String method, String contentType, String body) {
        return BaseMessageFactory.createRequest(provider, method, remoteTarget, remoteName, remoteTag, localName,
                localTag, contact(), callId, ++localCSeq, contentType, body);
    }

    /** re-INVITE with a new offer (contact: not used). */
    public void modify(String contact, String sdp) {
        if (state != ACTIVE) return;
        if (sdp != null) localSdp = sdp;
        new TransactionClient(provider, inDialog("INVITE", "application/sdp", sdp), new InviteClient(true), 0).request();
    }

    /** Ends the call: CANCEL while ours is unanswered, 603 to an unanswered INVITE, else BYE. */
    public void hangup() {
        if (state == OUTGOING) {
            state = CLOSED;
            Message cancel = new Message("CANCEL " + invite.getRequestUri() + " SIP/2.0");
            cancel.addHeader("Via", invite.getHeader("Via"));
            cancel.addHeader("Max-Forwards", "70");
            cancel.addHeader("From", invite.getHeader("From"));
            cancel.addHeader("To", invite.getHeader("To"));
            cancel.addHeader("Call-ID", callId);
            cancel.addHeader("CSeq", invite.getCSeqNumber() + " CANCEL");
            new TransactionClient(provider, cancel, null, 0).request();
        } else if (state == INCOMING) {
            respond(invite, 603, null);
            state = CLOSED;
        } else if (state == ACTIVE) {
            bye();
        }
    }

    private void bye() {
        state = CLOSED;
        new TransactionClient(provider, inDialog("BYE", null, null), new TransactionClientListener() {
            public void onTransProvisionalResponse(TransactionClient tc, Message resp) {}
            public void onTransSuccessResponse(TransactionClient tc, Message resp) { listener.onCallClosed(Call.this, resp); }
            public void onTransFailureResponse(TransactionClient tc, Message resp) { listener.onCallClosed(Call.this, resp); }
            public void onTransTimeout(TransactionClient tc) { listener.onCallClosed(Call.this, null); }
        }, 0).request();
    }

    // ---------------------------------------------------------------- incoming

    /** 180 Ringing (sdp: an early answer, or null). */
    public void ring(String sdp) {
        ringWith(180, sdp);
    }

    /** 181 Call Is Being Forwarded (a call waiting behind another). */
    public void ring181(String sdp) {
        ringWith(181, sdp);
    }

    /** 183 Session Progress with the early answer sdp. */
    public void ring183(String sdp) {
        ringWith(183, sdp);
    }

    private void ringWith(int code, String sdp) {
        if (state != INCOMING) return;
        if (sdp != null) localSdp = sdp;
        respond(invite, code, sdp);
    }

    /** 200 with sdp to the INVITE or re-INVITE waiting for an answer. */
    public void accept(String sdp) {
        Message req;
        if (pendingReinvite != null) {
            req = pendingReinvite;
            pendingReinvite = null;
        } else if (state == INCOMING) {
            req = invite;
            state = ACTIVE;
        } else {
            return;
        }
        if (sdp != null) localSdp = sdp;
        final Message ok = respond(req, 200, sdp);
        acked = false;
        resendUntilAck(ok, SipStack.retransmission_timeout, System.currentTimeMillis());
    }

    private void resendUntilAck(final Message ok, final long interval, final long start) {
        InnerTimerST.schedule(new TimerTask() {
            public void run() {
                if (acked || state == CLOSED || System.currentTimeMillis() - start > SipStack.transaction_timeout) return;
                provider.sendMessage(ok);
                resendUntilAck(ok, Math.min(interval * 2, SipStack.max_retransmission_timeout), start);
            }
        }, interval);
    }

    /** 200 with sdp (or none) to an UPDATE received. */
    public void acceptUpdate(Message update, String sdp) {
        if (sdp != null) localSdp = sdp;
        respond(update, 200, sdp);
    }

    /** 486 Busy Here to the INVITE. */
    public void busy() {
        if (state != INCOMING) return;
        respond(invite, 486, null);
        state = CLOSED;
    }

    /** 403 Forbidden to the INVITE. */
    public void refuse() {
        if (state != INCOMING) return;
        respond(invite, 403, null);
        state = CLOSED;
    }

    /** 302 to the INVITE, pointing the caller at url. */
    public void redirect(String url) {
        if (state != INCOMING) return;
        Message resp = BaseMessageFactory.createResponse(invite, 302, null, localTag, new NameAddress(url), null, null);
        new TransactionServer(provider, invite, null).respondWith(resp);
        state = CLOSED;
    }

    /** Sends a response to req (with this call's tag, and its Contact on INVITE answers). */
    protected Message respond(Message req, int code, String sdp) {
        NameAddress contact = req.isInvite() && code > 100 && code < 300 ? contact() : null;
        Message resp = BaseMessageFactory.createResponse(req, code, null, localTag, contact,
                sdp != null ? "application/sdp" : null, sdp);
        new TransactionServer(provider, req, null).respondWith(resp);
        return resp;
    }

    /** A message of this dialog, from the provider (the first one is the INVITE of an incoming call). */
    public void onReceivedMessage(SipProvider sip_provider, Message msg) {
        if (msg.isResponse()) {
            if (msg.getStatusLine().getCode() >= 200 && msg.getStatusLine().getCode() < 300 && "INVITE".equals(msg.getMethod())
                    && lastAck != null) {
                provider.sendMessage(lastAck);
            }
            return;
        }
        String body = msg.hasBody() ? msg.getBody() : null;
        if (msg.isInvite() && state == IDLE) {
            invite = msg;
            callId = msg.getCallId();
            remoteTag = msg.getFromHeader().getTag();
            localTag = Random.nextHexString(8);
            remoteName = msg.getFromHeader().getNameAddress();
            localName = msg.getToHeader().getNameAddress();
            String contact = msg.getHeader("Contact");
            remoteTarget = (contact != null ? new NameAddress(contact) : remoteName).getAddress().toString();
            remoteSdp = body;
            state = INCOMING;
            provider.addDialog(callId, this);
            listener.onCallIncoming(this, localName, remoteName, body, msg);
        } else if (msg.isInvite() && state == ACTIVE) {
            pendingReinvite = msg;
            if (body != null) remoteSdp = body;
            listener.onCallModifying(this, body, msg);
        } else if (msg.isInvite()) {
            respond(msg, 481, null);
        } else if (msg.isAck()) {
            if (state == ACTIVE && !acked) {
                acked = true;
                if (body != null) remoteSdp = body;
                listener.onCallConfirmed(this, body, msg);
            }
        } else if (msg.isCancel()) {
            respond(msg, 200, null);
            if (state == INCOMING) {
                respond(invite, 487, null);
                state = CLOSED;
                listener.onCallCanceling(this, msg);
            }
        } else if (msg.isBye()) {
            respond(msg, 200, null);
            if (state != CLOSED) {
                state = CLOSED;
                listener.onCallClosing(this, msg);
            }
        } else if (msg.isUpdate()) {
            if (body != null) remoteSdp = body;
            listener.onCallUpdate(this, body, msg);
        } else if (!onOtherRequest(msg)) {
            respond(msg, 200, null);
        }
    }

    /** Another request of the dialog (REFER, NOTIFY …): true when handled. */
    protected boolean onOtherRequest(Message msg) {
        return false;
    }
}
