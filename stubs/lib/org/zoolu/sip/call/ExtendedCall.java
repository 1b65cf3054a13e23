// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.call;

import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.message.Message;
import org.zoolu.sip.transaction.TransactionClient;
import org.zoolu.sip.transaction.TransactionClientListener;

/** A call that can also be transferred (REFER, and NOTIFY of how the transfer goes). */
public class ExtendedCall extends Call {
    private ExtendedCall transfer_from;
    private Message pendingRefer;

    public ExtendedCall(org.zoolu.sip.provider.SipProvider provider, String fromUrl, String contactUrl,
                        String username, String realm, String passwd, CallListener listener) {
        super(provider, fromUrl, contactUrl, username, realm, passwd, listener);
    }

    /** The call whose REFER made this one (its transferor), or null. */
    public ExtendedCall getTransfer_from() {
        return transfer_from;
    }

    public void setTransfer_from(ExtendedCall transfer_from) {
        this.transfer_from = transfer_from;
    }

    /** Asks the other side to call url instead (REFER). */
    public void transfer(String url) {
        if (state != ACTIVE) return;
        Message refer = inDialog("REFER", null, null);
        refer.addHeader("Refer-To", new NameAddress(url).toString());
        refer.addHeader("Referred-By", localName.toString());
        new TransactionClient(provider, refer, new TransactionClientListener() {
            public void onTransProvisionalResponse(TransactionClient tc, Message resp) {}
            public void onTransSuccessResponse(TransactionClient tc, Message resp) { listener.onCallTransferAccepted(ExtendedCall.this, resp); }
            public void onTransFailureResponse(TransactionClient tc, Message resp) {
                listener.onCallTransferRefused(ExtendedCall.this, resp.getStatusLine().getReason(), resp);
            }
            public void onTransTimeout(TransactionClient tc) { listener.onCallTransferRefused(ExtendedCall.this, "Request Timeout", null); }
        }, 0).request();
    }

    /** 202 Accepted to the REFER received. */
    public void acceptTransfer() {
        if (pendingRefer != null) respond(pendingRefer, 202, null);
        pendingRefer = null;
    }

    /** Tells the transferor how the new call goes (NOTIFY with the status line). */
    public void notify(int code, String reason) {
        if (state != ACTIVE) return;
        Message notify = inDialog("NOTIFY", null, null);
        notify.addHeader("Event", "refer");
        notify.addHeader("Subscription-State", code >= 200 ? "terminated;reason=noresource" : "active");
        notify.setBody("message/sipfrag", "SIP/2.0 " + code + " " + reason);
        new TransactionClient(provider, notify, null, 0).request();
    }

    @Override
    protected boolean onOtherRequest(Message msg) {
        if (msg.isRefer()) {
            pendingRefer = msg;
            String by = msg.getHeader("Referred-By");
            listener.onCallTransfer(this, new NameAddress(msg.getHeader("Refer-To")),
                    by != null ? new NameAddress(by) : msg.getFromHeader().getNameAddress(), msg);
            return true;
        }
        if (msg.isNotify() && msg.hasBody() && msg.getBody().startsWith("SIP/2.0 ")) {
            respond(msg, 200, null);
            String[] w = msg.getBody().trim().split(" ", 3);
            int code = Integer.parseInt(w[1]);
            if (code >= 200 && code < 300) listener.onCallTransferSuccess(this, msg);
            else if (code >= 300) listener.onCallTransferFailure(this, w.length > 2 ? w[2] : "", msg);
            return true;
        }
        return false;
    }
}
