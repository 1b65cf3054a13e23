/*
 * Holds the state of one SIP call, addressed by its handle ID, and drives it through dialing,
 * ringing, answering, hold, media changes and teardown. Outgoing calls start in dail and incoming
 * ones in initIncomingCall; later SIP events arrive through handleAlerting, handleAccepted,
 * handleConfirmed, handleReinvite and handleUpdate. Each step builds or answers SDP with SdpHelper
 * from the shared MediaSession, sends it through the ExtendedCall, and re-parses the negotiated
 * SDP into phoneParam. Results reach the UI either by starting a call screen or by sending a
 * broadcast that carries a cmd code and the handle ID. A Timer schedules an AutoRejectTimerTask
 * for calls left unanswered, and CallManager.topHandle records whose screen was raised last.
 */
package com.ralmenix.talkback.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.base.PhoneCall;
import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.iit.utils.CommonUtil;
import com.ralmenix.talkback.SipType;
import com.ralmenix.talkback.jni.MediaControl;
import com.ralmenix.talkback.jni.PhoneParam;
import com.ralmenix.talkback.media.MediaSession;
import com.ralmenix.talkback.media.SdpHelper;
import com.ralmenix.talkback.schedule.AutoRejectTimerTask;
import com.ralmenix.talkback.sip.sipua.SipEngine;
import com.ralmenix.talkback.sip.sipua.UserAgent;
import com.ralmenix.talkback.sip.sipua.UserAgentProfile;
import com.ralmenix.talkback.utils.Logger;
import com.ralmenix.talkback.utils.PhoneUtils;

import java.util.Timer;

import org.zoolu.sdp.SessionDescriptor;
import org.zoolu.sip.call.Call;
import org.zoolu.sip.call.ExtendedCall;
import org.zoolu.sip.message.Message;
import org.zoolu.sip.provider.SipProvider;

/**
 * One instance per handle; clear returns it to its idle defaults while keeping the handle ID and
 * context.
 */
public class CallInfo implements PhoneCall {

    private static final String TAG = "CallInfo";
    private static final boolean DEBUG = true;

    /**
     * Delay before the auto-reject task fires for a dialing call, or for a ringing door-talk call:
     * 90 * 1000 = 90000 ms.
     */
    private static final long AUTO_REJECT_DELAY_MS = 90 * 1000;
    /**
     * Shorter delay, 65000 ms, armed once an outgoing door-monitoring call is accepted.
     */
    private static final long AUTO_REJECT_MONITORING_DELAY_MS = 65 * 1000;

    /**
     * Current call state. In this class it is changed only through setState, so the ringback tied
     * to ALERTING is started and stopped.
     */
    PhoneCall.State mState = PhoneCall.State.IDLE;
    /**
     * Kind of call. It picks the screen in showActivity and may be lowered from VIDEO_TALK to
     * VOICE_TALK when the negotiated SDP carries no video.
     */
    PhoneCall.TalkBackType talkbackType = PhoneCall.TalkBackType.UNDIFINED;
    private int handleID;
    private String number;
    /**
     * Wall-clock time in ms when the call was dialed or arrived; waitASecond and the end broadcast
     * read it.
     */
    private long date;
    /**
     * SystemClock.elapsedRealtime() taken when the call connects, 0 before that; it is sent in the
     * end broadcasts.
     */
    private long base;
    private int duration;
    private boolean incoming = true;
    private boolean isVideoCall =true;

    private Context mContext;

    /**
     * True once a 183 with an SDP answer has gone out for an incoming door-talk call, so
     * answerCall accepts with that same local SDP instead of building a new one.
     */
    private boolean send183 = false;
    /**
     * Wall-clock ms when onInCall ran, 0 until then; waitASecond uses it.
     */
    private long incallTime = 0L;
    /**
     * Set in answerCall when the INVITE carried no SDP. The 200 then carries our offer, so media
     * parsing and onInCall are left out there.
     */
    private boolean inviteWithoutSdp = false;

    private UserAgent ua;
    private ExtendedCall call;
	PhoneParam phoneParam;

    MediaSession mediaSession;

    /**
     * Pending auto-reject timer, or null; at most one is kept, see setAutoReject.
     */
    private Timer autoRejectTimer = null;

    public CallInfo(Context context) {
        mContext = context;
    }

    public CallInfo(int handleID, Context context) {
        this.handleID = handleID;
        mContext = context;
    }

    /**
     * Resets every field to its start value except handleID and mContext, and cancels any pending
     * auto-reject timer. The talkback type becomes null, not UNDIFINED, so showActivity would
     * reach only its final logging branch.
     */
    public void clear() {
        this.setState(PhoneCall.State.IDLE);
        this.setBase(0);
        this.setCall(null);
        this.setDate(0);
        this.setDuration(0);
        this.setIncoming(true);
        this.setNumber(null);
        this.setPhoneParam(null);
        this.setMediaSession(null);
        this.setTalkBackType(null);
        this.send183 = false;
        this.inviteWithoutSdp = false;
        this.incallTime = 0L;
        this.setVideoCall(true);
        this.setUa(null);
        this.unsetAutoReject();
    }

    /**
     * Only sends the phone broadcast with cmd 14 and this handle ID; no call state changes here.
     */
    public void onPause() {
        Logger.d(TAG, "发起暂停电话，临时关闭窗口的广播");
        Intent intent = new Intent();
        intent.putExtra("cmd", 14);
        intent.putExtra("handleID", this.handleID);
        intent.setAction("com.ralmenix.talkback.action.phone");
        mContext.sendBroadcast(intent);
    }

    /**
     * Starts the ringtone, then raises the door-talk screen for door talk and the generic
     * incoming-call screen for every other type.
     */
    public void onCallin() {
        MediaManager.getInstance().palyRingtone();

        if (this.talkbackType == TalkBackType.DOOR_TALK) {
            this.showActivity();
        } else {
            this.showCallinActivity();
        }
    }

    /**
     * isHoldingHeld is true when dail came from a transfer. Ringback still plays then, but no
     * callout screen opens and topHandle is left alone.
     */
    public void onOutgoingCall(boolean isHoldingHeld) {
        this.log("onOutgoingCall() 被调用");
        PhoneManager.getInstance().checkWifi();

        // Door monitoring gets neither ringback nor the callout screen.
        if (this.talkbackType != TalkBackType.DOOR_MONITORING) {
            PhoneManager.getInstance().playRingBack();

            if (!isHoldingHeld) {

                // Marks this call as the one whose screen is in front; unholdCall compares against
                // it.
                CallManager.topHandle = this.handleID;
                Intent intent = this.createIntent("com.ralmenix.iit.activity.call.CalloutActivity");
                intent.putExtra("handleID", this.handleID);
                mContext.startActivity(intent);
            }
        }

        // Runs for every outgoing call type, monitoring included.
        CallManager.getInstance().closeHoldingHeldCallScreen();
    }

    public void onInCall(boolean isHoldingHeld) {
        if (DEBUG) Logger.d(TAG, "inCall()");

        // Recorded so waitASecond can hold off teardown during the first second after connect.
        this.incallTime = System.currentTimeMillis();

        PhoneManager.getInstance().stopRingtone();
        PhoneManager.getInstance().stopRingBack();

        // Door calls broadcast cmd 1 on the phone action. When another call is held, the screen is
        // raised first and the thread sleeps one second before that broadcast. Other types always
        // raise their screen and broadcast cmd 13.
        if (this.talkbackType == TalkBackType.DOOR_TALK || this.talkbackType == TalkBackType.DOOR_MONITORING) {
            if (isHoldingHeld) {
                this.showActivity();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent();
            intent.putExtra("cmd", 1);
            intent.putExtra("handleID", this.handleID);
            intent.setAction(getAction(this.talkbackType));
            mContext.sendBroadcast(intent);
        } else {
            this.showActivity();
            Intent intent = new Intent();
            intent.putExtra("cmd", 13);
            intent.putExtra("handleID", this.handleID);
            intent.setAction("com.ralmenix.talkback.action.phone");
            mContext.sendBroadcast(intent);
        }
    }

    public void onEndCall(boolean isHoldingHeld, String calloffReason) {
        this.log("onEndCall() 被调用");

        // The ringtone keeps playing while another call is still ringing, so ending this call does
        // not silence that one.
        if(!CallManager.getInstance().hasRingingCall())
            PhoneManager.getInstance().stopRingtone();
        PhoneManager.getInstance().stopRingBack();

        MediaManager.getInstance().playEndTone();

        // Fields are copied into locals before the wait and media close below, and the broadcasts
        // are built from these copies.
        String number = this.number;
        long date = this.date;
        long base = this.base;
        boolean incoming = this.incoming;

        // History type: 1 for video talk, 2 for every other type, door calls included.
        int type = this.talkbackType == TalkBackType.VIDEO_TALK ? 1 : 2;

        // Sleeps one second if the call began or connected less than a second ago. This runs on
        // the caller's thread before the media handle is closed.
        this.waitASecond();
        BaseEngine.mediaClose(this.handleID);

        // The call-end broadcast always goes out. The two that follow go out only when
        // isHoldingHeld is true, which hangup passes for every live state except WAITING.
        Intent intent = new Intent();
        intent.setAction("com.ralmenix.talkback.action.IM_CALL_END");
        intent.putExtra("package", mContext.getPackageName());
        intent.putExtra("number", number);
        intent.putExtra("type", type);
        intent.putExtra("base", base);
        mContext.sendBroadcast(intent);

        // Carries cmd 2 with the full record: reason, number, start date, connect base, direction
        // and type.
        if(isHoldingHeld) {
            log("发送挂机广播");

            Intent intent4 = new Intent();
            intent4.putExtra("cmd", 2);
            intent4.putExtra("handleID", this.handleID);
            intent4.putExtra("calloffReason", calloffReason);
            intent4.putExtra("number", number);
            intent4.putExtra("date", date);
            intent4.putExtra("base", base);
            intent4.putExtra("isIncoming", incoming);
            intent4.putExtra("talkbackType", type);
            intent4.setAction("com.ralmenix.talkback.action.phone");
            mContext.sendBroadcast(intent4);
        }

        // A second broadcast, cmd 20, under the same condition and sent after the cmd 2 broadcast.
        if(isHoldingHeld) {
            Intent intent3 = new Intent();
            intent3.putExtra("cmd", 20);
            intent3.putExtra("handleID", handleID);
            intent3.setAction("com.ralmenix.talkback.action.phone");
            mContext.sendBroadcast(intent3);
        }
    }

    /**
     * With isVoice true, re-parses the current local and remote SDP, disables media channels 2 and
     * 4 of this handle, marks the call as voice and shows the voice screen. The broadcast goes out
     * either way, with resultCode 0 when switched and 1 when not.
     */
    public void onVideo2Voice(boolean flag, boolean isVoice) {
        if (isVoice) {
            this.phoneParam = SdpHelper.parseMediaParam(this.handleID, this.call.getLocalSessionDescriptor(),
                    this.call.getRemoteSessionDescriptor(), flag);
            MediaControl.getInstance().disableChannel(this.handleID, 2);
            MediaControl.getInstance().disableChannel(this.handleID, 4);

            this.setTalkBackType(PhoneCall.TalkBackType.VOICE_TALK);
            this.setVideoCall(false);

            this.showActivity();
        }

        // 动态广播
        Intent intent = new Intent();
        intent.putExtra("cmd", 10);
        intent.putExtra("handleID", this.handleID);
        intent.putExtra("resultCode", isVoice ? 0 : 1);
        intent.setAction("com.ralmenix.talkback.action.phone");
        mContext.sendBroadcast(intent);
    }

    /**
     * Broadcasts cmd 12 first, with resultCode 0 for accepted and 1 for refused. Only on
     * acceptance are the parameters re-parsed, the type set to VIDEO_TALK and the video screen
     * shown.
     */
    public void onVoice2Video(boolean flag, boolean isVideo) {
        // 动态广播
        Intent intent = new Intent();
        intent.putExtra("cmd", 12);
        intent.putExtra("resultCode", isVideo ? 0 : 1);
        intent.putExtra("handleID", this.handleID);
        intent.setAction("com.ralmenix.talkback.action.phone");
        mContext.sendBroadcast(intent);

        if(isVideo) {
            // 修改SDP参数
            this.phoneParam = SdpHelper.parseMediaParam(this.handleID, this.call.getLocalSessionDescriptor(),
                    this.call.getRemoteSessionDescriptor(), false);
            this.setTalkBackType(PhoneCall.TalkBackType.VIDEO_TALK);
            this.setVideoCall(true);

            this.showActivity();
        }
    }

    /**
     * DIALING --> TALKING<Br>
     * INCOMING --> TALKING<Br>
     * WAITING  --> TALKING --> HELD
     *
     * @param isHeld 新页面显示时，老页面是否处于held状态
     */
    public void answerCall(boolean isHeld) {
        // Read before setState changes it. A call answered from WAITING passes true to onInCall,
        // which then raises the screen for door calls before broadcasting.
        boolean wasWaiting = this.getState() == State.WAITING;

        // 修改通话状态
        this.setState(State.TALKING);

        // An INVITE without SDP means the 200 must carry an offer rather than an answer.
        this.inviteWithoutSdp = call.getRemoteSessionDescriptor() == null;

        String localSdp;

        // Door-talk calls already sent their answer in the 183 from initIncomingCall; accepting
        // with the call's stored local SDP keeps the 200 identical to it.
        if(this.send183) {
            localSdp = this.call.getLocalSessionDescriptor();
            Logger.v(TAG, "183 sdp");
        } else {
            Logger.v(TAG, "new sdp");

            if (inviteWithoutSdp) {
                // Offer path: a fresh MediaSession is built from the profile's from URL and the
                // provider's Via address. When isHeld is true, the offer's video flag is false and
                // the second direction is inactive; otherwise both directions are sendrecv.
                SipProvider sipProvider = this.ua.getSipProvider();
                UserAgentProfile ua_profile = this.ua.getUserProfile();

                this.mediaSession = new MediaSession(ua_profile.from_url, sipProvider.getViaAddress());

                SessionDescriptor offer = SdpHelper.createOffer(null, null, this.mediaSession, true, !isHeld);
                offer = SdpHelper.setMediaDirect(offer, SdpHelper.MODE_SEND_RECV, isHeld ? SdpHelper.MODE_INACTIVE : SdpHelper.MODE_SEND_RECV);
                localSdp = offer.toString();

            } else {
                // Answer path: the remote offer is parsed and answered. isHeld goes to
                // createAnswer and also makes the second direction inactive.
                SessionDescriptor remoteSdp = new SessionDescriptor(
                        call.getRemoteSessionDescriptor());

                this.mediaSession = new MediaSession(call.getFromUrl(), call.getSipProvider().getViaAddress());

                SessionDescriptor answer = SdpHelper.createAnswer(remoteSdp, this.mediaSession, isHeld);
                answer = SdpHelper.setMediaDirect(answer, SdpHelper.MODE_SEND_RECV, isHeld ? SdpHelper.MODE_INACTIVE : SdpHelper.MODE_SEND_RECV);
                localSdp = answer.toString();
            }
        }

        // Sends the 200 with the chosen SDP. From here the call's local SDP is this text, which
        // the parse below reads.
        this.call.accept(localSdp);

        // 在200应答后再根据sdp设置视频采集传输参数
        if(!inviteWithoutSdp){
            this.phoneParam = SdpHelper.parseMediaParam(this.handleID, this.call.getLocalSessionDescriptor(),
                    this.call.getRemoteSessionDescriptor(), false);
            // A positive video direction marks a video call. With none, a VIDEO_TALK call drops to
            // VOICE_TALK so showActivity opens the voice screen.
            if (this.phoneParam.videoDirect > 0) {
                Logger.v(TAG, "带视频的呼叫");
                this.setVideoCall(true);
            } else {
                this.setVideoCall(false);
                if (this.talkbackType == TalkBackType.VIDEO_TALK) {
                    this.setTalkBackType(TalkBackType.VOICE_TALK);
                }
            }

            // Door talk gets fixed video parameters whatever the SDP said.
            if (this.talkbackType == TalkBackType.DOOR_TALK) {
                this.phoneParam.videoDirect = 1;
                this.phoneParam.mode = 99;
            }
        }

        // Connect time for the record, on the elapsed-realtime clock so that wall-clock changes do
        // not affect it.
        this.setBase(SystemClock.elapsedRealtime());

        // Without SDP in the INVITE, screens and broadcasts are not triggered here;
        // handleConfirmed carries the same parse and onInCall call.
        if (!inviteWithoutSdp) {
            this.onInCall(wasWaiting);
        }

        // An answered call no longer needs the auto-reject timer; unsetAutoReject does nothing
        // when no timer was set.
        this.unsetAutoReject();
    }

    /**
     * Creates and sends the INVITE for a new outgoing call, records the number and time, opens the
     * callout screen and arms the 90 s auto-reject. The From address is the profile's from URL, or
     * under IMS one built from the configured tel number and the realm. A non-null transfer_call
     * is linked to the new call and keeps the callout screen from opening.
     */
    public void dail(String number, PhoneCall.TalkBackType talkBackType, UserAgent userAgent, ExtendedCall transfer_call) {
        this.setUa(userAgent);

        this.setState(State.DIALING);
        this.setTalkBackType(talkBackType);

        SipProvider sipProvider = userAgent.getSipProvider();
        UserAgentProfile ua_profile = userAgent.getUserProfile();

        // IMS is detected by comparing the profile name with the IMS enum name.
        boolean isIms = ua_profile.profileName.equals(SipType.IMS.name());

        String tmpFrom = userAgent.getUserProfile().from_url;
        if (isIms) {
            tmpFrom = "<sip:" + HoriConstants.ce_ims_tel_number + "@" + ua_profile.realm;
        }

        this.call = new ExtendedCall(sipProvider, tmpFrom, ua_profile.contact_url, ua_profile.username, ua_profile.realm, ua_profile.passwd, userAgent);

        // The flag passed to call() is true only under IMS, and is cleared for numbers starting
        // with * or #. For example, "*72" under IMS is sent with false and "1001" with true.
        boolean isIMSCheck = false;
        if (isIms) {
            isIMSCheck = true;
        }

        if (isIMSCheck && (number.startsWith("*") || number.startsWith("#"))) {
            // IMS 业务码
            isIMSCheck = false;
        }

        // A bare number is wrapped with the realm. Example: "1001" with realm R becomes
        // "<sip:1001@R>", or "<sip:1001@R;user=phone>" under IMS. A number with a host is sent as given.
        if (number.indexOf("@") < 0) {
            number = "<sip:" + number + "@" + ua_profile.realm;
            if (isIms) {
                number += ";user=phone";
            }
            number += ">";
        }

        // Every type except VOICE_TALK offers video. Door monitoring offers the first medium
        // inactive and the second sendrecv; every other type offers both as sendrecv.
        boolean isHaveVideo = talkBackType != PhoneCall.TalkBackType.VOICE_TALK;
        this.mediaSession = new MediaSession(ua_profile.from_url, sipProvider.getViaAddress());
        SessionDescriptor offer = SdpHelper.createOffer(null, null, this.mediaSession, true, isHaveVideo);

        if(talkBackType==PhoneCall.TalkBackType.DOOR_MONITORING){
            offer = SdpHelper.setMediaDirect(offer, SdpHelper.MODE_INACTIVE, SdpHelper.MODE_SEND_RECV);
        }
        else{
            offer = SdpHelper.setMediaDirect(offer, SdpHelper.MODE_SEND_RECV, SdpHelper.MODE_SEND_RECV);
        }

        // With no_offer set, the INVITE goes out without SDP and the offer built above is not
        // sent.
        if(ua_profile.no_offer)
            this.call.call(number, isIMSCheck);
        else
            this.call.call(number, offer.toString(), null, isIMSCheck);

        this.call.setHandleId(this.handleID);

        if (transfer_call != null) {
            // If transfer : ing.call - caller, ed.call - callee.
            this.call.setTransfer_from(transfer_call);
        }
        this.setCall(this.call);

        // The stored number is taken back out of the SIP URI: the display form under IMS, the raw
        // form otherwise.
        if (SipEngine.IMS.equals(ua_profile.profileName)) {
            // 获取正好的手机号
            number = PhoneUtils.getDisplayPhoneNum(number);
        } else {
            number = PhoneUtils.getRawPhoneNum(number);
        }

        // 保存通话记录的
        this.setNumber(number);
        this.setIncoming(false);
        this.setDate(System.currentTimeMillis());

        // Passing true for a transfer keeps the callout screen closed.
        this.onOutgoingCall(transfer_call != null);

        // Armed last; answerCall and handleAccepted cancel it.
        this.setAutoReject(AUTO_REJECT_DELAY_MS);
    }

    /**
     * Sets up an incoming call: state WAITING when isHoldingHeld is true and INCOMING otherwise,
     * talkback type from the caller's number, and a provisional response sent at once. Door-talk
     * calls also get an early 183 with a full SDP answer and the 90 s auto-reject; other incoming
     * calls get no timer here.
     */
    public void initIncomingCall(UserAgent userAgent, Call call, String number, boolean isHoldingHeld) {
        this.setUa(userAgent);

        PhoneCall.State state = isHoldingHeld ? PhoneCall.State.WAITING : PhoneCall.State.INCOMING;

        // Tags the SIP call with this handle before any response goes out.
        call.setHandleId(this.handleID);

        this.setNumber(number);

        // 设置对讲类型(默认可视)
        PhoneCall.TalkBackType talkbackType = this.genTalkBackType(number);
        this.setTalkBackType(talkbackType);

        // The cast requires an ExtendedCall; any other Call type throws ClassCastException here.
        this.setCall((ExtendedCall)call);

        this.setState(state);

        this.setIncoming(true);

        this.setDate(System.currentTimeMillis());

        // A waiting call is answered with ring181 and a normal incoming one with ring; the state
        // was set just above.
        if (this.mState == State.WAITING){
            call.ring181(null); // WAITING
        } else{
            call.ring(null); // INCOMING
        }

        // 生成183响应并发送
        if (this.talkbackType == PhoneCall.TalkBackType.DOOR_TALK) {
            // The answer is built now so its parameters can be parsed and the 183 sent before the
            // user answers; send183 then makes answerCall reuse it.
            SessionDescriptor remoteSdp = new SessionDescriptor(call.getRemoteSessionDescriptor());
            this.mediaSession = new MediaSession(call.getFromUrl(), call.getSipProvider().getViaAddress());
            SessionDescriptor answer = SdpHelper.createAnswer(remoteSdp, this.mediaSession, false);
            String answerSdp = answer.toString();

            // 获取参数
            this.phoneParam = SdpHelper.parseMediaParam(this.handleID, answerSdp, call.getRemoteSessionDescriptor(), false);
            this.phoneParam.videoDirect = 1;
            this.phoneParam.mode = 99;

            call.ring183(answerSdp);
            this.send183 = true;
            this.setAutoReject(AUTO_REJECT_DELAY_MS);
        }

        // The video flag follows the remote offer, and VIDEO_TALK drops to VOICE_TALK when no
        // video is offered. Without remote SDP the flag keeps its current value, true by default.
        if (call.getRemoteSessionDescriptor() != null) {
            boolean isHaveVideo = SdpHelper.hasVideo(call.getRemoteSessionDescriptor());
            this.setVideoCall(isHaveVideo);
            if (!isHaveVideo) {
                if (talkbackType == PhoneCall.TalkBackType.VIDEO_TALK) {
                    this.talkbackType = PhoneCall.TalkBackType.VOICE_TALK;
                }
            }
        }

        // With a held call present, the ringtone starts, a media handle is created for this call
        // and the active call broadcasts cmd 6 naming this handle; the incoming screen is not
        // shown. Otherwise onCallin rings and shows that screen.
        if (isHoldingHeld) {
            MediaManager.getInstance().palyRingtone();
            MediaControl.getInstance().createHandle(this.handleID);

            CallManager.getInstance().getActiveCall().onMutiCall(this.handleID);
        } else {
            this.onCallin();
        }
    }

    /**
     * Handles a ringing reply on an outgoing call. Only a reply with non-empty remote SDP moves
     * the state to ALERTING; setState starts ringback and the explicit stop below ends it, leaving
     * ringback off and parameters parsed from that SDP. A reply without SDP changes nothing, and
     * ringback from onOutgoingCall keeps playing.
     */
    public void handleAlerting() {
        String remoteSdp = this.call.getRemoteSessionDescriptor();

        if(remoteSdp != null && remoteSdp.length()!=0 ) {
            this.setState(State.ALERTING);

            Logger.v(TAG, "RINGING(with SDP)");

            this.phoneParam = SdpHelper.parseMediaParam(this.handleID, this.call.getLocalSessionDescriptor(),
                    this.call.getRemoteSessionDescriptor(), true);

            // 停止呼出的响铃
            PhoneManager.getInstance().stopRingBack();

            Intent intent = new Intent();
            intent.putExtra("cmd", 12);
            intent.putExtra("handleID", this.handleID);
            intent.setAction("com.ralmenix.talkback.action.phone");
            mContext.sendBroadcast(intent);
        } else {
            Logger.v(TAG, "RINGING");
        }
    }


    /**
     * ALERTING --> TALKING
     */
    public void handleAccepted() {
        // Runs when the outgoing call is answered. The state becomes TALKING first, which stops
        // ringback if the call was ALERTING.
        this.setState(State.TALKING);

        // 返回SDP，需要根据具体设备能力修改SDP中sendrecv方向属性
        SessionDescriptor remoteSdp = new SessionDescriptor(call.getRemoteSessionDescriptor());
        SessionDescriptor localSdp = new SessionDescriptor(call.getLocalSessionDescriptor());
        // directionCompare fits our offered directions to the remote answer. The result replaces
        // the call's local SDP so that the parse below reads the adjusted text.
        localSdp = SdpHelper.directionCompare(localSdp, remoteSdp);
        call.setLocalSessionDescriptor(localSdp.toString());

        this.phoneParam = SdpHelper.parseMediaParam(this.handleID, this.call.getLocalSessionDescriptor(),
                this.call.getRemoteSessionDescriptor(), true);
        if (this.phoneParam.videoDirect > 0) {
            Logger.v(TAG, "视频呼叫接通");
            this.setVideoCall(true);
        } else {
            Logger.v(TAG, "音频呼叫接通");
            this.setVideoCall(false);
            if (this.talkbackType == TalkBackType.VIDEO_TALK) {
                this.setTalkBackType(TalkBackType.VOICE_TALK);
            }
        }

        // Monitoring calls get fixed video parameters whatever was negotiated.
        if (this.talkbackType == TalkBackType.DOOR_MONITORING) {
            this.phoneParam.videoDirect = 1;
            this.phoneParam.mode = 99;
        }

        this.setBase(SystemClock.elapsedRealtime());

        this.onInCall(false);

        // The 90 s dialing timer is cancelled first. setAutoReject does nothing while a timer is
        // set, so the 65 s monitoring timer can only be armed after this.
        this.unsetAutoReject();

        // 呼出视频监视 自动挂断
        if(this.talkbackType == TalkBackType.DOOR_MONITORING) {
            this.setAutoReject(AUTO_REJECT_MONITORING_DELAY_MS);
        }
    }

    /**
     * Applies the same SDP reconciliation, type downgrade and monitoring override as
     * handleAccepted, then calls onInCall(false), but makes no state change, records no connect
     * time and touches no timer. It carries the parse and onInCall call that answerCall skips for
     * an SDP-less INVITE.
     */
    public void handleConfirmed() {
        // 返回SDP，需要根据具体设备能力修改SDP中sendrecv方向属性
        SessionDescriptor remoteSdp = new SessionDescriptor(call.getRemoteSessionDescriptor());
        SessionDescriptor localSdp = new SessionDescriptor(call.getLocalSessionDescriptor());
        localSdp = SdpHelper.directionCompare(localSdp, remoteSdp);
        call.setLocalSessionDescriptor(localSdp.toString());

        this.phoneParam = SdpHelper.parseMediaParam(this.handleID, this.call.getLocalSessionDescriptor(),
                this.call.getRemoteSessionDescriptor(), true);
        if (this.phoneParam.videoDirect > 0) {
            Logger.v(TAG, "视频呼叫接通");
            this.setVideoCall(true);
        } else {
            Logger.v(TAG, "音频呼叫接通");
            this.setVideoCall(false);
            if (this.talkbackType == TalkBackType.VIDEO_TALK) {
                this.setTalkBackType(TalkBackType.VOICE_TALK);
            }
        }

        if (this.talkbackType == TalkBackType.DOOR_MONITORING) {
            this.phoneParam.videoDirect = 1;
            this.phoneParam.mode = 99;
        }

        this.onInCall(false);
    }

    public void hangup() {
        // Only states that PhoneCall.State reports as alive are hung up; other states are just
        // logged. Both branches set TERMINATE before call.hangup.
        if(this.mState.isAlive()){
            Log.d(TAG, "hang up call: "+this.getState()+": "+this+ " on phone ");

            // A waiting call ends without the cmd 2 and cmd 20 broadcasts and is released from
            // CallManager at once. Every other live state ends with those broadcasts and is not
            // released here.
            if(mState == State.WAITING) {
                this.setState(PhoneCall.State.TERMINATE);
                this.call.hangup();
                this.onEndCall(false, "HANGUP");

                // 处理Waiting状态
                CallManager.getInstance().releaseCall(this.handleID);
            } else {
                this.setState(PhoneCall.State.TERMINATE);
                this.call.hangup();
                this.onEndCall(true, "HANGUP");
            }
        }
        else{
            Log.d(TAG, "hang up dead call: "+this.getState()+": "+this+ " on phone ");
        }
    }

    /**
     *
     * @param isHoldingHeld the held.call is holding before call hold.
     */
    public void onHold(boolean isHoldingHeld) {
        // The state becomes HOLDING only when isHoldingHeld is true; the cmd 8 broadcast reports 0
        // in that case and 1 otherwise.
        if(isHoldingHeld) this.setState(State.HOLDING);

        Intent intent = new Intent();
        intent.putExtra("cmd", 8);
        intent.putExtra("handleID", this.handleID);
        intent.putExtra("resultCode", isHoldingHeld ? 0 : 1);
        intent.setAction(getAction(this.talkbackType));
        mContext.sendBroadcast(intent);
    }

    /**
     *
     * @param isHoldingHeld the held.call is holding before call hold off.
     */
    public void onUnhold(boolean isHoldingHeld) {
        // Media parameters are refreshed first, whatever the result. Then, when isHoldingHeld is
        // true, the state returns to TALKING. cmd 9 reports 0 or 1, and any held-call screen is
        // closed.
        Logger.v(TAG, "onUnold");

        this.updateMediaParam(true);

        if(isHoldingHeld)
            this.setState(State.TALKING);

        Intent intent = new Intent();
        intent.putExtra("cmd", 9);
        intent.putExtra("resultCode", isHoldingHeld ? 0 : 1);
        intent.putExtra("handleID", this.handleID);
        intent.setAction(getAction(this.talkbackType));
        mContext.sendBroadcast(intent);

        CallManager.getInstance().closeHoldingHeldCallScreen();
    }

    /**
     * Answers a re-INVITE by checking the remote SDP for four cases: hold, video offered while we
     * have none, video dropped while we send it, or anything else, which is taken as unhold. The
     * string argument is only tested for emptiness; the SDP that gets parsed is the call's stored
     * remote descriptor.
     */
    public void handleReinvite(String sdpRemoteDescriptor) {
        if(TextUtils.isEmpty(sdpRemoteDescriptor)) {
            //如果没有sdp的reinvite，直接回复200ok
            call.accept(null);
        } else {
            SessionDescriptor remoteSdp = new SessionDescriptor(
                    call.getRemoteSessionDescriptor());

            //检查HOLD请求
            if(SdpHelper.isHold(remoteSdp)) {
                Logger.v(TAG, "-----------获取hold请求-------------");
                this.setState(State.HELD);

                //回复SDP
                this.mediaSession.increaseVersion();
                // Each answer bumps the session version first. Video stays in the answer only when
                // a video payload was negotiated, that is, when videoPayload > -1.
                SessionDescriptor answer = SdpHelper.createAnswer(remoteSdp, this.mediaSession, this.phoneParam.videoPayload > -1 ? false : true);
                String sdpLocalDescriptor = answer.toString();
                call.accept(sdpLocalDescriptor);

                Intent intent = new Intent();
                intent.putExtra("cmd", 18);
                intent.putExtra("handleID", this.handleID);
                intent.setAction("com.ralmenix.talkback.action.phone");
                mContext.sendBroadcast(intent);

                // Local media stops after the accept and the cmd 18 broadcast; the unhold branch
                // brings the parameters back.
                MediaControl.getInstance().stop(this.handleID);
            }
            //检查video2voice,voice2video请求
            else if(SdpHelper.hasVideo(remoteSdp) && this.phoneParam.videoDirect == 0) {
                Logger.v(TAG, "-----------获取voice2video请求-------------");

                Intent intent = new Intent();
                intent.putExtra("cmd", 11);
                intent.putExtra("handleID", this.handleID);
                intent.setAction("com.ralmenix.talkback.action.phone");
                mContext.sendBroadcast(intent);
            } else if(!SdpHelper.hasVideo(remoteSdp) && this.phoneParam.videoDirect > 0){
                Logger.v(TAG, "-----------获取video2voice请求-------------");
                this.mediaSession.increaseVersion();
                SessionDescriptor answer = SdpHelper.createAnswer(remoteSdp,
                        this.mediaSession,true);
                String sdpLocalDescriptor = answer.toString();
                call.accept(sdpLocalDescriptor);

                this.onVideo2Voice(false, true);
            } else {
                Logger.v(TAG, "-----------获取unhold请求-------------");

                this.mediaSession.increaseVersion();
                SessionDescriptor answer = SdpHelper.createAnswer(remoteSdp, this.mediaSession, this.phoneParam.videoPayload > -1 ? false : true);
                String sdpLocalDescriptor = answer.toString();
                call.accept(sdpLocalDescriptor);

                // Re-parses the SDP and swaps the parameters into MediaControl if they differ.
                // Media is stopped there only if the state is still TALKING, before it is set just
                // below.
                this.updateMediaParam(false);
                this.setState(State.TALKING);

                Intent intent = new Intent();
                intent.putExtra("cmd", 19);
                intent.putExtra("handleID", this.handleID);
                intent.setAction("com.ralmenix.talkback.action.phone");
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Answers an UPDATE. Without SDP it accepts with none and nothing else changes. With SDP,
     * video stays in the answer only if the request had a video media line, and media restarts
     * only when one of six negotiated fields changed.
     */
    public void handleUpdate(Message update, String sdpRemoteDescriptor) {
        Logger.v(TAG, "-----------handleUpdate-------------");
        Logger.d(TAG, "RemoteSDP:" + sdpRemoteDescriptor);
        String sdpLocalDescriptor = null;
        if(sdpRemoteDescriptor != null) {
            SessionDescriptor remoteSdp = new SessionDescriptor(
                    sdpRemoteDescriptor);

            //如果请求中没有视频会话，在回复中不应该有视频会话
            boolean isMediaAudioOnly = remoteSdp
                    .getMediaDescriptor("video") == null ? true
                    : false;

            this.mediaSession.increaseVersion();
            SessionDescriptor answer = SdpHelper.createAnswer(remoteSdp, this.mediaSession, isMediaAudioOnly);
            sdpLocalDescriptor = answer.toString();
        }
        call.acceptUpdate(update, sdpLocalDescriptor);
        if(sdpRemoteDescriptor!=null) {
            PhoneParam paramTmp = SdpHelper.parseMediaParam(this.handleID,
                    sdpLocalDescriptor, sdpRemoteDescriptor, false);

            // Example: with the same ports and payloads but a changed audioDirect, this still
            // counts as a change. Media is stopped, the new parameters are installed, and media is
            // prepared and started again only in TALKING.
            if(this.phoneParam == null || paramTmp.remoteAudioPort != this.phoneParam.remoteAudioPort
                    || paramTmp.remoteVideoPort != this.phoneParam.remoteVideoPort
                    || paramTmp.audioPayload != this.phoneParam.audioPayload
                    || paramTmp.videoPayload != this.phoneParam.videoPayload
                    || paramTmp.audioDirect != this.phoneParam.audioDirect
                    || paramTmp.videoDirect != this.phoneParam.videoDirect) {
                Logger.v(TAG, "-----------UPDATE更新媒体传输-------------");
                this.phoneParam = paramTmp;
                MediaControl.getInstance().stop(this.handleID);
                MediaControl.getInstance().setPhoneParam(this.phoneParam);
                if(PhoneCall.State.TALKING == this.mState) {
                    MediaControl.getInstance().prepare(this.handleID);
                    MediaControl.getInstance().start(this.handleID);
                }
            }
        }
    }

    /** Video to Voice */
    public void video2voice ()
    {
        // Re-offers through modify on the existing call, with video disabled and the second
        // direction inactive, under a bumped version.
        this.mediaSession.increaseVersion();
        SessionDescriptor offer = SdpHelper.createOffer(null, null, this.mediaSession, true, true);

        offer = SdpHelper.disableVideo(offer);
        SdpHelper.setMediaDirect(offer, SdpHelper.MODE_SEND_RECV, SdpHelper.MODE_INACTIVE);

        String sdp = offer.toString();

        this.call.modify(null,sdp);
        Logger.d(TAG, "SDP:"+ sdp);
    }

    /**
     * Re-offers with video included and default directions, under a bumped version.
     */
    public void voice2video ()
    {
        this.mediaSession.increaseVersion();
        SessionDescriptor offer = SdpHelper.createOffer(null, null, this.mediaSession, true, true);
        String sdp = offer.toString();

        this.call.modify(null,sdp);
        Logger.d(TAG, "SDP:"+ sdp);
    }

    /**
     * Answers the pending re-INVITE with video included, then switches the call to video through
     * onVoice2Video, which broadcasts cmd 12 with resultCode 0.
     */
    public void acceptVoice2Video() {
        Logger.v(TAG, "-----------接受video2voice请求-------------");

        SessionDescriptor remoteSdp = new SessionDescriptor(
                call.getRemoteSessionDescriptor());
        this.mediaSession.increaseVersion();
        SessionDescriptor answer = SdpHelper.createAnswer(remoteSdp, this.mediaSession, false);
        String sdpLocalDescriptor = answer.toString();

        call.accept(sdpLocalDescriptor);

        this.onVoice2Video(false, true);
    }

    /**
     * Answers the pending re-INVITE audio-only with the second direction inactive. The call stays
     * voice, and no broadcast or state change follows.
     */
    public void rejectVoice2Video() {
        Logger.v(TAG, "-----------拒绝voice2video请求-------------");

        SessionDescriptor remoteSdp = new SessionDescriptor(
                call.getRemoteSessionDescriptor());
        this.mediaSession.increaseVersion();
        SessionDescriptor answer = SdpHelper.createAnswer(remoteSdp, this.mediaSession, true);
        SdpHelper.setMediaDirect(answer, SdpHelper.MODE_SEND_RECV, SdpHelper.MODE_INACTIVE);
        String sdpLocalDescriptor = answer.toString();
        call.accept(sdpLocalDescriptor);
    }

    /**
     * Sends a hold re-offer built from a fresh offer, with video whenever the type is not
     * VOICE_TALK. State changes wait for onHold.
     */
    public void holdCall() {
        Logger.d(TAG, "holdCall()" + this);
        boolean isHaveVideo = this.talkbackType != TalkBackType.VOICE_TALK;
        this.mediaSession.increaseVersion();
        SessionDescriptor offer = SdpHelper.createOffer(null, null, this.mediaSession, true, isHaveVideo);

        String holdSdp = SdpHelper.toHold(offer);

        this.call.modify(null,holdSdp.toString());
    }

    /**
     * Brings this call's screen forward first when another call's screen is on top, then sends the
     * unhold re-offer. State changes wait for onUnhold.
     */
    public void unholdCall() {
        Logger.d(TAG, "unholdCall()" + this);

        if (CallManager.topHandle != this.handleID) {
            this.showActivity();
        }

        boolean isHaveVideo = this.talkbackType != TalkBackType.VOICE_TALK;
        this.mediaSession.increaseVersion();
        SessionDescriptor offer = SdpHelper.createOffer(null, null, this.mediaSession, true, isHaveVideo);

        String unholdSdp = SdpHelper.toUnhold(offer);

        this.call.modify(null,unholdSdp.toString());
    }

    public void redirectCall(String targetUrl) {
        // After redirecting, runs onEndCall with the cmd 2 and cmd 20 broadcasts.
        this.call.redirect(targetUrl);
        this.onEndCall(true, "HANGUP");
    }

    public void transferCall(String targetUrl) {
        // Only sends the transfer; no state or screen changes here.
        this.call.transfer(targetUrl);
    }

    public void onMutiCall(int handleId) {
        // Called on the active call when another call arrives. cmd 6 carries this handle as
        // handleID and the new one as callinID.
        CallInfo topInfo = CallManager.getInstance().getActiveCall();

        Intent intent = new Intent();
        intent.putExtra("cmd", 6);
        intent.putExtra("handleID", this.handleID);
        intent.putExtra("callinID", handleId);
        intent.setAction(getAction(topInfo.getTalkbackType()));
        mContext.sendBroadcast(intent);
    }

    public void cancelMutiCall() {
        // Withdraws that notice with cmd 7 for this handle.
        CallInfo topInfo = CallManager.getInstance().getActiveCall();

        Intent intent = new Intent();
        intent.putExtra("cmd", 7);
        intent.putExtra("handleID", this.handleID);
        intent.setAction(getAction(topInfo.getTalkbackType()));
        mContext.sendBroadcast(intent);
    }

    private void showDoorMonitoring() {
        this.log("showDoorMonitoring() 被调用" + this.handleID);

        Intent intent = this.createIntent("com.ralmenix.iit.activity.call.DoorMonitoringActivity");
        intent.putExtra("handleID", this.handleID);
        mContext.startActivity(intent);
    }

    public void showDoorTalk() {
        this.log("showDoorTalk() 被调用" + this.handleID);
        progress();

        // Each show method starts its screen with the handle ID as an extra; the target activity
        // is named by class within this app's package.
        Intent intent = this.createIntent("com.ralmenix.iit.activity.call.DoorTalkActivity");
        intent.putExtra("handleID", this.handleID);
        mContext.startActivity(intent);
    }

    public void showVideoCallActivity() {
        this.log("showVideoCallActivity() 被调用" + this.handleID);
        progress();

        Intent intent = this.createIntent("com.ralmenix.iit.activity.call.VideoCallActivity");
        intent.putExtra("handleID", this.handleID);
        mContext.startActivity(intent);
    }

    public void showVoiceCallActivity() {
        this.log("showVoiceCallActivity() 被调用" + this.handleID);
        progress();

        Intent intent = this.createIntent("com.ralmenix.iit.activity.call.VoiceCallActivity");
        intent.putExtra("handleID", this.handleID);
        mContext.startActivity(intent);
    }

    public void showCallinActivity() {
        CallManager.topHandle = this.handleID;

        Intent intent = this.createIntent("com.ralmenix.iit.activity.call.CallinActivity");
        intent.putExtra("handleID", this.handleID);
        mContext.startActivity(intent);
    }

    public static void progress() {
    }

    private String getAction(TalkBackType talkbackType) {
        // Returns the same phone action for every talkback type.
        return "com.ralmenix.talkback.action.phone";
    }

    public void showActivity () {
        // topHandle is set even for an unknown or null type, where no screen opens.
        CallManager.topHandle = this.handleID;
        if (this.talkbackType == TalkBackType.DOOR_MONITORING) {
            this.log("这是个门口监视");
            this.showDoorMonitoring();
        } else if (this.talkbackType == TalkBackType.VOICE_TALK) {
            this.log("这是个音频对讲");
            this.showVoiceCallActivity();
        } else if (this.talkbackType == TalkBackType.VIDEO_TALK) {
            this.log("这是个可视对讲");
            this.showVideoCallActivity();
        } else if (this.talkbackType == TalkBackType.DOOR_TALK) {
            this.log("这是个门口对讲");
            this.showDoorTalk();
        } else {
            this.log("这是个未定义的对讲类型");
        }
    }

    private Intent createIntent(String className) {
        Intent intent = new Intent();
        // NEW_TASK is required to start an activity from a non-Activity context. CLEAR_TOP
        // finishes any activities above an existing instance of the target so that it comes to the
        // front.
        intent.setComponent(new ComponentName(mContext.getPackageName(), className));
        //清空上一个Activity栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private void log(String message) {
        Logger.d(TAG, message);
    }

    public TalkBackType genTalkBackType(String p) {
        TalkBackType talkbackType;
        // Classifies by caller number through CommonUtil.checkCallType: a result of 3 gives
        // DOOR_TALK and any other result VIDEO_TALK, so voice is never chosen here.
        // initIncomingCall may lower it later from the SDP.
        int type = CommonUtil.checkCallType(p);
        if(type == 3) {
            talkbackType = TalkBackType.DOOR_TALK;
        } else {
            talkbackType = TalkBackType.VIDEO_TALK;
        }
        return talkbackType;
    }

    private boolean isTalkbackNum(String number) {
        return number.startsWith("+86") && (number.length() == 21 || number.length() == 20);
    }

    public ExtendedCall getCall() {
        return call;
    }

    public void setCall(ExtendedCall call) {
        this.call = call;
    }

    @Override
    public PhoneParam getPhoneParam() {
        return phoneParam;
    }

    public void setPhoneParam(PhoneParam phoneParam) {
        this.phoneParam = phoneParam;
    }

    @Override
    public State getState() {
        return mState;
    }

    public void setState(State state) {
        // Setting the same state again is ignored. Entering ALERTING starts ringback, and leaving
        // ALERTING for any state stops it. For example, ALERTING --> TALKING in handleAccepted
        // stops ringback, while DIALING --> TALKING leaves it alone.
        if(this.mState != state) {
            Log.v(TAG, this+" state changed: " + this.mState + " --> " + state);

            if(state == PhoneCall.State.ALERTING){
                this.mState = state;
                PhoneManager.getInstance().playRingBack();
            } else if(this.mState == PhoneCall.State.ALERTING){
                PhoneManager.getInstance().stopRingBack();
            }
            this.mState = state;
        }
    }

    private void updateMediaParam(boolean isLocal) {
        // Parses the current SDP, passing isLocal through, and installs the result in MediaControl
        // only when nothing was installed yet or one of the six fields changed. Unlike
        // handleUpdate, it stops media only in TALKING and never restarts it.
        PhoneParam paramTmp = SdpHelper.parseMediaParam(this.handleID, this.call.getLocalSessionDescriptor(),
                this.call.getRemoteSessionDescriptor(), isLocal);

        if(this.phoneParam == null || paramTmp.remoteAudioPort != this.phoneParam.remoteAudioPort
                || paramTmp.remoteVideoPort != this.phoneParam.remoteVideoPort
                || paramTmp.audioPayload != this.phoneParam.audioPayload
                || paramTmp.videoPayload != this.phoneParam.videoPayload
                || paramTmp.audioDirect != this.phoneParam.audioDirect
                || paramTmp.videoDirect != this.phoneParam.videoDirect) {
            Logger.v(TAG, "-----------UNHOLD更新媒体传输-------------");

            if(PhoneCall.State.TALKING == this.mState) {
                MediaControl.getInstance().stop(this.handleID);
            }
            this.phoneParam = paramTmp;
            MediaControl.getInstance().setPhoneParam(this.phoneParam);
        }
    }

    private void setAutoReject(final long delay) {
        // Schedules an AutoRejectTimerTask for this handle after delay ms, once. While a timer is
        // pending, later calls do nothing, so the earlier delay stands. Each armed Timer runs its
        // own thread until unsetAutoReject cancels it.
        if(this.autoRejectTimer == null) {
            final int currentHandleID = this.handleID;

            this.autoRejectTimer = new Timer();
            this.autoRejectTimer.schedule(new AutoRejectTimerTask(currentHandleID), delay);
        }
    }

    private void unsetAutoReject() {
        // cancel discards the task if it has not run yet. The field is then nulled so the next
        // setAutoReject can arm a new timer.
        if(this.autoRejectTimer != null) {
            this.autoRejectTimer.cancel();
            this.autoRejectTimer = null;
        }
    }

    @Override
    public TalkBackType getTalkbackType() {
        return this.talkbackType;
    }

    public void setTalkBackType(TalkBackType talkbackType) {
        this.talkbackType = talkbackType;
    }

    @Override
    public int getHandleId(){
        return this.handleID;
    }

    public void setHandleId(int handleID) {
        this.handleID = handleID;
    }

    @Override
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public long getBase() {
        return base;
    }

    public void setBase(long base) {
        this.base = base;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    @Override
    public boolean isIncoming() {
        return incoming;
    }


    @Override
    public boolean isVideoCall() {
        return isVideoCall;
    }

    public void setVideoCall(boolean videoCall) {
        isVideoCall = videoCall;
    }

    public void setMediaSession(MediaSession mediaSession) {
        this.mediaSession = mediaSession;
    }

    public UserAgent getUa() {
        return ua;
    }

    public void setUa(UserAgent ua) {
        this.ua = ua;
    }

    @Override
    public String toString() {
        // Names the call by handle and number in the state and hangup logs.
        return "CallInfo["+this.handleID+"]["+this.number+"]";
    }


    public void waitASecond() {
        // Sleeps one fixed second when now is within 1000 ms of the start date or, once connected,
        // of incallTime. Example: date 50000 and now 50400 give 400 < 1000, so it sleeps;
        // incallTime 0 means not connected, and only date is checked. An interrupt is printed and
        // ends the wait early.
        long now = System.currentTimeMillis();
        if(now - this.date < 1000 || (this.incallTime > 0 && (now - this.incallTime < 1000))) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public String getSipType() {
        // Reads the profile name of the user agent; this throws NullPointerException when ua is
        // null, as it is after clear.
        return ua.user_profile.profileName;
    }
}
