/*
 * Bridges the SIP call layer to the app's CallManager: it receives the call callbacks of
 * CallListenerAdapter, screens incoming calls, and forwards each state change as the call's handle
 * id plus a reason string. It also sends standalone MESSAGE requests addressed from the profile's
 * from and contact URLs. Its transfer handling works in two directions. A call that came from a
 * REFER keeps a link to the call that was transferred, and final outcomes are reported back to
 * that call through NOTIFY before the link is cleared. The profile's name chooses IMS-specific
 * formatting of numbers and URIs.
 */
package com.ralmenix.talkback.sip.sipua;

import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.talkback.manager.CallManager;
import com.ralmenix.talkback.media.MediaSession;
import com.ralmenix.talkback.media.SdpHelper;
import com.ralmenix.talkback.utils.Logger;
import com.ralmenix.talkback.utils.PhoneUtils;

import java.util.Vector;

import org.zoolu.sdp.SessionDescriptor;
import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.call.Call;
import org.zoolu.sip.call.CallListenerAdapter;
import org.zoolu.sip.call.ExtendedCall;
import org.zoolu.sip.header.PAssertedIdentityHeader;
import org.zoolu.sip.header.StatusLine;
import org.zoolu.sip.message.Message;
import org.zoolu.sip.message.MessageFactory;
import org.zoolu.sip.provider.SipProvider;
import org.zoolu.sip.transaction.TransactionClient;
import org.zoolu.tools.Log;

public class UserAgent extends CallListenerAdapter {
    public static final String TAG = "UserAgent";

    private static final boolean TEST = false;

    protected SipProvider sip_provider;

    public UserAgentProfile user_profile;

    private ExtendedCall call_transfered;

    Log log;

    /**
     * The contact and from URLs are filled here because sendMessage and onCallIncoming read them,
     * and they can only be built once the provider's via address and port are known.
     */
    public UserAgent(SipProvider sip_provider, UserAgentProfile user_profile) {
        this.sip_provider = sip_provider;
        this.log = sip_provider.getLog();
        this.user_profile = user_profile;
        user_profile.initContactAddress(sip_provider);
    }

    public void sendMessage(String target, String msg, String contentType) {
        printLog("SEND A MESSAGE");
        String targetUri = autoCompleteSipUri(target);
        // IMS targets get ";user=phone" after the realm is added, so a target of "1001" becomes
        // "1001@<realm>;user=phone".
        if (SipEngine.IMS.equals(user_profile.profileName)) {
            targetUri = targetUri + ";user=phone";
        }
        NameAddress targetUriNA = new NameAddress(targetUri);
        NameAddress fromNA = new NameAddress(user_profile.from_url);
        NameAddress contactNA = new NameAddress(user_profile.contact_url);
        
        // A null content type falls back to "application/xml"; any other value is sent unchanged.
        String mContentType = contentType==null?"application/xml":contentType;
        Message message = MessageFactory.createMessageRequest(sip_provider, targetUriNA, fromNA, contactNA, null, mContentType, msg);

        TransactionClient transaction = new TransactionClient(sip_provider, message, null, 30000);
        transaction.request();
    }

    @Override
    public void onCallIncoming(Call call, NameAddress callee, NameAddress caller,
            String sdp, Message invite) {
        // Do-not-disturb answers busy before the SDP is even looked at, so no media work is done
        // for a call that is turned away.
        if(com.ralmenix.iit.common.HoriConstants.dontDisturbStauts==1) {
            call.busy();
            printLog("免打扰生效，拒绝该请求");
            return;
        }
        if (sdp != null) {
            // An offer that contains the text "null" anywhere is treated as a failed peer offer
            // and refused outright.
            if(sdp.indexOf("null") > -1) {
                call.refuse();
                printLog("获取对端sdp失败，拒绝该请求");
                return;
            }
            // Parsing the offer and building an answer against a local media session act as a
            // check: any exception refuses the call before CallManager ever sees it.
            try {
                SessionDescriptor peerDes = new SessionDescriptor(sdp);
                MediaSession ms = new MediaSession(user_profile.from_url,sip_provider.getViaAddress(), 999);
                SessionDescriptor answer = SdpHelper.createAnswer(peerDes, ms, false);
            } catch (Exception e) {
                e.printStackTrace();
                call.refuse();
                printLog("对端SDP解析发生错误，拒绝本次呼叫");
                return;
            }
        } else {
            printLog("invite without sdp");
        }
        String callerNum = "";
        if (SipEngine.IMS.equals(user_profile.profileName)) {
            callerNum = PhoneUtils.getDisplayPhoneNum(caller.toString());
        } else {
            callerNum = PhoneUtils.getRawPhoneNum(caller.toString());
        }
        // A number from a P-Asserted-Identity header overrides the one taken from the caller
        // address.
        String paiPhoneNum = getPaiTelNo(invite);
        if (paiPhoneNum != null) {
            callerNum = paiPhoneNum;
        }
        CallManager.getInstance().takeCall(this, call, callerNum);
    }

    @Override
    public void onCallModifying(Call call, String sdp, Message invite) {
        printLog("onCallModifying()", 5);
        CallManager.getInstance().onReinvite(call.getHandleId(), sdp);
    }

    @Override
    public void onCallUpdate(Call call, String sdp, Message update) {
        printLog("onCallUpdate()", 5);
        CallManager.getInstance().onUpdate(call.getHandleId(), update, sdp);
    }

    @Override
    public void onCallRinging(Call call, Message resp) {
        CallManager.getInstance().onCallAlerting(call.getHandleId());
    }

    @Override
    public void onCallAccepted(Call call, String sdp, Message resp) {
        printLog("onCallAccepted()", 5);
        // When this call was started by an accepted REFER, the original call is told the final
        // status through NOTIFY and is then ended. The link is cleared so that later callbacks
        // don't notify it again.
        ExtendedCall transfered_call = ((ExtendedCall) call).getTransfer_from();
        if (transfered_call != null) {
            StatusLine statusLine = resp.getStatusLine();
            int code = statusLine.getCode();
            String reason = statusLine.getReason();
            transfered_call.notify(code, reason);
            CallManager.getInstance().onCallEnded(transfered_call.getHandleId(), "HANGUP");
            ((ExtendedCall) call).setTransfer_from(null);
        }
        CallManager.getInstance().onCallAccepted(call.getHandleId());

    }

    @Override
    public void onCallConfirmed(Call call, String sdp, Message ack) {
        printLog("onCallConfirmed()", 5);
        // A confirmation is only forwarded when the ACK carries SDP; a plain ACK is ignored here.
        if (sdp != null) {
            printLog("receive ACK with sdp", 5);
            CallManager.getInstance().onCallConfirmed(call.getHandleId());
        }
    }

    @Override
    public void onCallReInviteAccepted(Call call, String sdp, Message resp) {
        printLog("onCallReInviteAccepted()", 5);
        CallManager.getInstance().onReinviteAccepted(call.getHandleId());
        
    }

    @Override
    public void onCallReInviteRefused(Call call, String reason, Message resp) {
        printLog("onCallReInviteRefused()", 5);
        CallManager.getInstance().onReinviteRefused(call.getHandleId());
        
    }

    @Override
    public void onCallRefused(Call call, String reason, Message resp) {
        printLog("onCallRefused()", 5);
        // The transferring call receives the refusal code through NOTIFY. This call then ends with
        // the numeric code as its reason, so a 486 response ends it with "486".
        ExtendedCall transfered_call = ((ExtendedCall) call).getTransfer_from();
        if (transfered_call != null) {
            int code = resp.getStatusLine().getCode();
            transfered_call.notify(code, reason);
            ((ExtendedCall) call).setTransfer_from(null);
        }
        CallManager.getInstance().onCallEnded(call.getHandleId(), String.valueOf(resp.getStatusLine().getCode()));
       

    }

    @Override
    public void onCallRedirection(Call call, String reason, Vector<String> contact_list,
            Message resp) {
        printLog("onCallRedirection()", 5);
        printLog("REDIRECTION (" + reason + ")", 1);
    }

    @Override
    public void onCallCanceling(Call call, Message resp) {
        printLog("onCallCanceling()", 5);
        CallManager.getInstance().onCallCanceled(call.getHandleId());
    }

    @Override
    public void onCallClosing(Call call, Message bye) {
        printLog("onCallClosing()", 5);
        CallManager.getInstance().onCallEnded(call.getHandleId(), "PEER_BYE");
    }

    @Override
    public void onCallClosed(Call call, Message resp) {
    }

    @Override
    public void onCallTimeout(Call call) {
        printLog("onCallTimeout()", 1);
        // The session registered under this profile's name is told about the INVITE timeout. If no
        // session is found, that step is skipped.
        SipSession session = SipEngine.sessionMap.get(user_profile.profileName);
        if (session != null) {
            session.registerAgent.onInviteTimeout();
        }
        ExtendedCall transfered_call = ((ExtendedCall) call).getTransfer_from();
        if (transfered_call != null) {
            // The transferring party is sent 408 because no final response came. CallManager is
            // not told to end this call here.
            transfered_call.notify(408, "Request Timeout");
            ((ExtendedCall) call).setTransfer_from(null);
        }
    }

    @Override
    public void onCallTransfer(ExtendedCall call, NameAddress refer_to,
            NameAddress refered_by, Message refer) {

        printLog("Transfer to " + refer_to.toString(), 1);
        // The REFER is accepted and answered with a 100 Trying NOTIFY before CallManager sets up
        // the new call, which receives this agent so its callbacks come back here.
        call.acceptTransfer();
        call.notify(100, "Trying");
        CallManager.getInstance().onCallTransfer(call.getHandleId(), refer_to.toString(), this);
    }

    @Override
    public void onCallTransferAccepted(ExtendedCall call, Message resp) {
        printLog("Transfer accepted", 1);
    }

    @Override
    public void onCallTransferRefused(ExtendedCall call, String reason,Message resp) {
        printLog("Transfer refused", 1);
    }

    @Override
    public void onCallTransferSuccess(ExtendedCall call, Message notify) {
        printLog("Transfer successed", 1);
        // The peer has reported success on the new call, so this side's leg of the transferred
        // call is no longer needed and is hung up.
        call.hangup();
        CallManager.getInstance().onCallEnded(call.getHandleId(), "HANGUP");
    }

    @Override
    public void onCallTransferFailure(ExtendedCall call, String reason,Message notify) {
        printLog("Transfer failed", 1);
    }

    /**
     * Auto completes the sip-uri (e.g. @host_part added if not present).
     */
    private String autoCompleteSipUri(String str) {
        // add @host_part if missing
        int index = str.indexOf("@");
        // Only a missing "@" triggers completion, so "1001" becomes "1001@" plus the profile
        // realm, and "1001@host" is returned as given.
        if (index < 0) {
            str += "@" + user_profile.realm;
        }
        return str;
    }

    // ****************************** Logs *****************************

    /** Adds a new string to the default Log */
    void printLog(String str) {
        printLog(str, 1);
    }

    /** Adds a new string to the default Log */
    void printLog(String str, int level) {
        // Every message goes to Logger.v under TAG whatever level is passed.
        Logger.v(TAG, str);
    }

    public UserAgentProfile getUserProfile() {
        return user_profile;
    }

    public SipProvider getSipProvider() {
        return sip_provider;
    }

    private String getPaiTelNo(Message msg) {
        String ret = null;
        // The shortest display number among all P-Asserted-Identity headers wins, and ties keep
        // the earlier header. For example, numbers of 14 and 11 characters give the 11-character
        // one. With no headers the result is null, and the caller address is then used.
        Vector<PAssertedIdentityHeader> phs = msg.getPAssertedIdentityHeaders();
        if (phs != null) {
            for (PAssertedIdentityHeader ph : phs) {
                String num = PhoneUtils.getDisplayPhoneNum(ph.getValue());
                if (ret == null) {
                    ret = num;
                } else if (num.length() < ret.length()) {
                    ret = num;
                }
            }
        }
        return ret;
    }

}
