// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.transaction;

import org.zoolu.sip.message.BaseMessageFactory;
import org.zoolu.sip.message.Message;
import org.zoolu.sip.provider.SipProvider;
import org.zoolu.sip.provider.SipStack;
import org.zoolu.tools.InnerTimerST;

import java.util.TimerTask;

/**
 * Sends a request and waits for its final response, resending it over UDP (every T1, doubling,
 * up to T2; an INVITE stops once anything answers) and giving up after the time-out. A non-2xx
 * final response to an INVITE is acknowledged here.
 */
public class TransactionClient {
    private final SipProvider provider;
    private final Message request;
    private final TransactionClientListener listener;
    private final long timeout;
    private volatile boolean provisional;
    private volatile boolean terminated;

    /** timeout: ms to wait for a final response (0 or less: SipStack.transaction_timeout). */
    public TransactionClient(SipProvider provider, Message request, TransactionClientListener listener, int timeout) {
        this.provider = provider;
        this.request = request;
        this.listener = listener;
        this.timeout = timeout > 0 ? timeout : SipStack.transaction_timeout;
    }

    public Message getRequestMessage() {
        return request;
    }

    /** The key responses are matched by: the branch and the method. */
    public String getKey() {
        return request.getBranch() + " " + request.getMethod();
    }

    public void request() {
        provider.addClientTransaction(this);
        provider.sendMessage(request);
        retransmit(SipStack.retransmission_timeout);
        InnerTimerST.schedule(new TimerTask() {
            public void run() {
                if (terminated) return;
                terminate();
                if (listener != null) listener.onTransTimeout(TransactionClient.this);
            }
        }, timeout);
    }

    private void retransmit(final long interval) {
        InnerTimerST.schedule(new TimerTask() {
            public void run() {
                if (terminated || (provisional && request.isInvite())) return;
                provider.sendMessage(request);
                retransmit(request.isInvite() ? interval * 2 : Math.min(interval * 2, SipStack.max_retransmission_timeout));
            }
        }, interval);
    }

    /** Stops resending and waiting. */
    public void terminate() {
        terminated = true;
        provider.removeClientTransaction(this);
    }

    /** A response to this request (from the provider). */
    public void onReceivedResponse(Message resp) {
        if (terminated) return;
        int code = resp.getStatusLine().getCode();
        if (code < 200) {
            provisional = true;
            if (listener != null) listener.onTransProvisionalResponse(this, resp);
            return;
        }
        terminate();
        if (code >= 300 && request.isInvite()) provider.sendMessage(ackFor(resp));
        if (listener == null) return;
        if (code < 300) listener.onTransSuccessResponse(this, resp);
        else listener.onTransFailureResponse(this, resp);
    }

    /** The ACK of a non-2xx final response: same branch and request URI, the response's To. */
    private Message ackFor(Message resp) {
        Message ack = new Message("ACK " + request.getRequestUri() + " SIP/2.0");
        ack.addHeader("Via", request.getHeader("Via"));
        ack.addHeader("Max-Forwards", "70");
        ack.addHeader("From", request.getHeader("From"));
        ack.addHeader("To", resp.getHeader("To"));
        ack.addHeader("Call-ID", request.getCallId());
        ack.addHeader("CSeq", request.getCSeqNumber() + " ACK");
        return ack;
    }
}
