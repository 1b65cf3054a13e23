/*
 * Runs SIP audio, video and monitor calls and door unlocking, linking the SIP engine, the shared
 * CallList and the pages opened through NotifyManager. Requests such as makeCall, monitor,
 * openDoor, answer and hang-up go to the engine. Engine callbacks update call state in CallList
 * and open or close pages. One VdTimer bounds outgoing setup, and each terminal callback cancels
 * it; when it expires, the hang-up is sent through a main-looper Handler. onOpenMedia must come
 * before onCallAccepted, which needs the stored media info.
 */
package com.ralmenix.vdoor.call;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sytalor.core.util.CoreLogUtil;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.call.interfaces.ICallSubject;
import com.ralmenix.vdoor.call.interfaces.IPhoneCallEvent;
import com.ralmenix.vdoor.call.obj.Call;
import com.ralmenix.vdoor.call.obj.MakeCallMsg;
import com.ralmenix.vdoor.call.obj.OpenDoorMsg;
import com.ralmenix.vdoor.constant.VdConstants;
import com.ralmenix.vdoor.listener.MakeCallCallBack;
import com.ralmenix.vdoor.listener.OpenDoorCallBack;
import com.ralmenix.vdoor.manager.EventManager;
import com.ralmenix.vdoor.manager.NotifyManager;
import com.ralmenix.vdoor.manager.PhoneManager;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoor.util.VdTimer;
import com.ralmenix.vdoor.util.VdToast;
import com.ralmenix.vdoor.util.VdTools;
import com.seldeto.hlsip.bean.SipMediaInfo;
import com.seldeto.hlsip.core.SipEngine;
import com.seldeto.hlsip.exception.SipResponseException;
import com.seldeto.hlsip.listener.OnSipCallListener;
import com.seldeto.hlsip.listener.OnSipPacketExceptionListener;
import com.seldeto.hlsip.listener.OnSipPacketListener;
import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packet.message.Header;
import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.packetx.Unlock;

import java.util.UUID;

public class AvCallManager implements ICallSubject, OnSipCallListener, IPhoneCallEvent {
    private static final String TAG = AvCallManager.class.getSimpleName();
    /**
     * Handler message codes: both hang up the handle in arg1, and only the outgoing-call code also
     * closes the UI.
     */
    private static final int MONITOR_HANG_UP = 0;
    private static final int MAKECALL_HANG_UP = 1;
    private static volatile AvCallManager sInstance;
    private CallList mCallList;
    private SipEngine mSipEngine;
    private PhoneManager mPhoneManager;
    private VdTimer mVdTimer;
    /**
     * Result sink for the latest makeCall or monitor request. Each new request replaces it, and it
     * is set to null once a result is delivered or the call is accepted.
     */
    private MakeCallCallBack mMakeCallCallBack;
    /**
     * Filled by onOpenMedia and consumed, then cleared, by onCallAccepted.
     */
    private SipMediaInfo mMediaInfo;
    /**
     * Uses the main looper so that hang-ups triggered by timer expiry run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MAKECALL_HANG_UP:
                    hangUp(msg.arg1);
                    NotifyManager.getInstance().closeUI();
                    break;
                case MONITOR_HANG_UP:
                    hangUp(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registers this instance as the engine's call listener; release() undoes that.
     */
    private AvCallManager() {
        mCallList = CallList.getInstance();
        mPhoneManager = new PhoneManager(AppAvKit.client(), this);
        mSipEngine = SipEngine.getInstance();
        mSipEngine.addOnSipCallListener(this);
        mVdTimer = VdTimer.getIntance();
    }

    /**
     * Double-checked creation; sInstance is volatile so other threads see a fully built instance.
     */
    public static AvCallManager create() {
        if (sInstance == null) {
            synchronized (AvCallManager.class) {
                if (sInstance == null) {
                    sInstance = new AvCallManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears the shared call list and unregisters from the engine; the next create() builds and
     * registers a new instance.
     */
    public void release() {
        mCallList.clear();
        mSipEngine.removeOnSipCallListener(this);
        sInstance = null;
    }

    /**
     * 发送挂断消息
     */
    private void sendHangupMsg(int what, int handle) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = handle;
        mHandler.sendMessage(msg);
    }

    /**
     * 忙线状态
     *
     * @param handle handle 通话号码handle
     */
    private void busyCall(final int handle) {
        if (mSipEngine != null) {
            mSipEngine.busyCall(handle);
        }
    }

    @Override
    public void answerVideo(final int handle) {
        CoreLogUtil.i(TAG, "answerVideo()");
        // Marking the call received before answering means that, when it later terminates,
        // CallList.updateState raises no missed-call notification.
        if (mSipEngine != null && mCallList.getCall(handle) != null) {
            mCallList.getCall(handle).setCallType(VdConstants.SIP_CALL_TYPE_VIDEO);
            mCallList.getCall(handle).setCallLogMark(VdConstants.CALL_RECEIVED);
            mSipEngine.answerCall(handle, VdConstants.SIP_CALL_TYPE_VIDEO);
        } else {
            VdLog.e("answer video error");
        }
    }

    @Override
    public void answerAudio(final int handle) {
        CoreLogUtil.i(TAG, "answerAudio()");
        if (mSipEngine != null && mCallList.getCall(handle) != null) {
            mCallList.getCall(handle).setCallType(VdConstants.SIP_CALL_TYPE_AUDIO);
            mCallList.getCall(handle).setCallLogMark(VdConstants.CALL_RECEIVED);
            mSipEngine.answerCall(handle, VdConstants.SIP_CALL_TYPE_AUDIO);
        } else {
            VdLog.e("answer audio error");
        }
    }

    @Override
    public void reject(final int handle) {
        CoreLogUtil.i(TAG, "reject handle=" + handle);
        // Rejected calls are marked received, so removal on TERMINATE is not reported as missed.
        if (mCallList.getCall(handle) != null) {
            mCallList.getCall(handle).setCallLogMark(VdConstants.CALL_RECEIVED);
        }
        if (mSipEngine != null) {
            mSipEngine.busyCall(handle);
            // Setting TERMINATE also removes the call from CallList.
            mCallList.updateState(handle, Call.State.TERMINATE);
            mVdTimer.cancelTimer();
        }
    }

    @Override
    public void hangUp(final int handle) {
        CoreLogUtil.i(TAG, "hang up handle=" + handle);
        if (mSipEngine != null) {
            mSipEngine.hangUpCall(handle);
            mCallList.updateState(handle, Call.State.TERMINATE);
            mVdTimer.cancelTimer();
        }
    }

    @Override
    public void makeCall(final String number, final int callType, final MakeCallCallBack callBack) {
        CoreLogUtil.i(TAG, "make call: number=" + number + " callType = " + callType);
        // Stored before the login check, so the offline branch can report LOCAL_NOT_ONLINE through
        // it.
        mMakeCallCallBack = callBack;
        if (mSipEngine != null && mSipEngine.isLogin()) {
            final int handle = mSipEngine.makeCall(number, callType);
            Call newCall = new Call();
            newCall.setHandle(handle);
            // Marked TALKING at once, so CallList.getHandleCall treats this dialing call as the
            // current one.
            newCall.setState(Call.State.TALKING);
            newCall.setCallNum(number);
            newCall.setCallType(callType);
            newCall.setIncoming(false);
            newCall.setCallLogMark(VdConstants.CALL_DIALED);
            mCallList.add(newCall);
            // 启动呼出过程计时器
            mVdTimer.startTimer(180, new VdTimer.TimerCallBack() {
                @Override
                public void finish() {
                    // The result is posted before the hang-up message on the same handler, so it
                    // is delivered before hangUp runs.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setCallBackMsg(SipCodeMsg.LOCAL_NO_ANSWER);
                        }
                    });
                    sendHangupMsg(MAKECALL_HANG_UP, handle);
                }
            });
            NotifyManager.getInstance().startAvCallOutPage(handle, number);
        } else {
            setCallBackMsg(SipCodeMsg.LOCAL_NOT_ONLINE);
        }
    }

    @Override
    public void monitor(final String number, final String callType, final MakeCallCallBack callBack) {
        CoreLogUtil.i(TAG, "monitor: number=" + number);
        // Any running timer, such as an outgoing call or an earlier monitor still being set up,
        // blocks this request. The new callback is then neither stored nor called.
        if (mVdTimer.isRunning()) {
            VdToast.showShort("占线中，暂时无法监视");
            return;
        }
        mMakeCallCallBack = callBack;
        if (mSipEngine != null && mSipEngine.isLogin()) {
            final int handle = mSipEngine.makeCall(number, VdConstants.SIP_CALL_TYPE_MONITOR);
            Call newCall = new Call();
            newCall.setHandle(handle);
            newCall.setCallNum(number);
            newCall.setCallType(VdConstants.SIP_CALL_TYPE_MONITOR);
            newCall.setIncoming(false);
            mCallList.add(newCall);
            // 启动呼出过程计时器
            mVdTimer.startTimer(60, new VdTimer.TimerCallBack() {
                @Override
                public void finish() {
                    sendHangupMsg(MONITOR_HANG_UP, handle);
                }
            });
        } else {
            setCallBackMsg(SipCodeMsg.LOCAL_NOT_ONLINE);
        }
    }

    private void setOpenDoorResult(OpenDoorCallBack callBack, String code) {
        if (callBack != null) {
            callBack.onResult(new OpenDoorMsg(code));
        }
    }

    @Override
    public void openDoor(final String number, final String lockNum, final String scene, final String clientType, final OpenDoorCallBack callBack) {
        CoreLogUtil.i(TAG, "initSipLib door number: " + number);
        if (mSipEngine != null && mSipEngine.isLogin()) {
            Unlock unlock = new Unlock(Header.Suffix.REQ);
            unlock.setLockNumber(lockNum);
            unlock.setScene(scene);
            unlock.setClientType(clientType);
            // Unlocking the door of the party currently in a call reuses that call's id, set in
            // onCallAccepted. Otherwise a random UUID identifies the request.
            if (mCallList.getHandleCall() != null && mCallList.getHandleCall().getCallNum().equals(number)) {
                unlock.setOperateId(mCallList.getHandleCall().getCallId());
            } else {
                unlock.setOperateId(UUID.randomUUID().toString());
            }
            // Result codes go to both the callback and EventManager: 0 success, 1 failure or other
            // exception, 2 offline, 3 SipResponseException. For example, a MessagePacket reply
            // whose result is not successful yields "1".
            mSipEngine.sendMsgWithReplyCallback(number, unlock, new OnSipPacketListener() {
                @Override
                public void processMessage(TopPacketElement rec) throws Exception {
                    if ((rec instanceof MessagePacket) && ((MessagePacket) rec).getResult().isSuccess()) {
                        VdLog.e(TAG, "开门成功");
                        setOpenDoorResult(callBack, "0");
                        EventManager.getInstance().sendOpenLockRes(AppAvKit.client(), 0);
                    } else {
                        VdLog.e(TAG, "开门失败");
                        setOpenDoorResult(callBack, "1");
                        EventManager.getInstance().sendOpenLockRes(AppAvKit.client(), 1);
                    }
                }
            }, new OnSipPacketExceptionListener() {
                @Override
                public void processException(Exception exception) {
                    VdLog.e(TAG, "initSipLib door exception: " + exception.getMessage());
                    if (exception instanceof SipResponseException) {
                        EventManager.getInstance().sendOpenLockRes(AppAvKit.client(), 3);
                        setOpenDoorResult(callBack, "3");
                    } else {
                        EventManager.getInstance().sendOpenLockRes(AppAvKit.client(), 1);
                        setOpenDoorResult(callBack, "1");
                    }
                }
            });
        } else {
            VdLog.e("本地离线（sip不在线）");
            setOpenDoorResult(callBack, "2");
            EventManager.getInstance().sendOpenLockRes(AppAvKit.client(), 2);
        }
    }

    @Override
    public void onNewCall(int handle, String callNum, int callType) {
        CoreLogUtil.i(TAG, "onNewCall() handle = " + handle + " callNum = " + callNum + " callType = " + callType);
        // Only audio and video calls are refused during a phone call or while calls are forbidden.
        // Other call types go on to the busy check below.
        if (mPhoneManager.isWorking() && (callType == VdConstants.SIP_CALL_TYPE_VIDEO || callType == VdConstants.SIP_CALL_TYPE_AUDIO)) {
            VdLog.e("Telephone call is handling, so reject this call.");
            busyCall(handle);
            return;
        }
        if (VdTools.isCallForbiden() && (callType == VdConstants.SIP_CALL_TYPE_VIDEO || callType == VdConstants.SIP_CALL_TYPE_AUDIO)) {
            VdLog.e("Sip call is forbiden now, so reject this call");
            busyCall(handle);
            return;
        }
        // While any call is tracked, a new incoming call is refused with busy and never added to
        // the list.
        if (mCallList.getHandleCall() != null) {
            busyCall(handle);
            return;
        }
        Call newCall = new Call();
        newCall.setHandle(handle);
        newCall.setCallNum(callNum);
        newCall.setCallType(callType);
        newCall.setState(Call.State.INCOMING);
        newCall.setIncoming(true);
        // Starts as missed. answerAudio, answerVideo or reject change the mark, so only calls that
        // end unanswered raise the missed-call notification in CallList.updateState.
        newCall.setCallLogMark(VdConstants.CALL_MISSED);
        mCallList.add(newCall);
        if (VdConstants.SIP_CALL_TYPE_AUDIO == newCall.getCallType()) {
            NotifyManager.getInstance().startAudioCallIncomingPage(newCall);
        } else {
            // For video calls, device info is sent to the caller before the incoming page opens.
            SipCallFactory.getInstance().sendDeviceInfoMsg(callNum, VdConstants.SIP_CALL_TYPE_VIDEO, "");
            NotifyManager.getInstance().startVideoCallIncomingPage(newCall);
        }
    }

    @Override
    public void onCallRinging(int handle, String result) {
        CoreLogUtil.i(TAG, "onCallRinging() handle = " + handle + " result = " + result);
    }

    @Override
    public void onCallAccepted(final int handle, final String result, final String operateId) {
        CoreLogUtil.i(TAG, "onCallAccepted() handle = " + handle + " result = " + result + " operateId = " + operateId);
        // Acceptance depends on the media info from onOpenMedia. Without it the method returns
        // before changing any call state.
        if (mMediaInfo == null) {
            VdLog.e("sip media info is null");
            return;
        }
        // Only the call CallList treats as current moves to TALKING. An accept for any other
        // handle hangs up that handle and clears the whole list.
        if (mCallList.isCurrentHandleCall(handle)) {
            Call call = mCallList.getCall(handle);
            call.setState(Call.State.TALKING);
            call.setCallId(operateId);
            // Once a call is accepted, no result is reported for the request, so later refusals or
            // timeouts find no callback.
            mMakeCallCallBack = null;
            if (call.getCallType() == VdConstants.SIP_CALL_TYPE_MONITOR) {
                NotifyManager.getInstance().startMonitorPage(call, mMediaInfo);
            } else if (call.getCallType() == VdConstants.SIP_CALL_TYPE_AUDIO) {
                NotifyManager.getInstance().startAudioTalkingPage(call, mMediaInfo);
            } else if (call.getCallType() == VdConstants.SIP_CALL_TYPE_VIDEO) {
                NotifyManager.getInstance().startVideoTalkingPage(call, mMediaInfo);
            }
        } else {
            VdLog.e("onCallAccepted handle error");
            mCallList.printCallList();
            VdToast.showShort("接听失败，请重新尝试");
            hangUp(handle);
            mCallList.clear();
        }
        // Cleared so the next call must receive its own media info before it can be accepted.
        mMediaInfo = null;
        mVdTimer.cancelTimer();
    }

    @Override
    public void onCallClose(int handle) {
        CoreLogUtil.i(TAG, "onCallClose() handle = " + handle);
        // A close for a handle that is not current only cancels the timer, and that call stays in
        // the list.
        if (mCallList.isCurrentHandleCall(handle)) {
            mCallList.updateState(handle, Call.State.TERMINATE);
            NotifyManager.getInstance().closeUI();
        }
        mVdTimer.cancelTimer();
    }

    @Override
    public void onOpenMedia(int handle, SipMediaInfo info) {
        CoreLogUtil.i(TAG, "onOpenMedia() handle = " + handle);
        CoreLogUtil.i(TAG, info.toString());
        // A later onOpenMedia before acceptance overwrites this value.
        mMediaInfo = info;
    }

    @Override
    public void onCloseMedia(int handle) {
        CoreLogUtil.i(TAG, "onCloseMedia() handle = " + handle);
    }

    @Override
    public void onCallTimeout(int handle) {
        CoreLogUtil.i(TAG, "onCallTimeout() handle = " + handle);
        // The timeout result is delivered directly on the calling thread, whereas onCallRefused
        // posts its result to the handler.
        setCallBackMsg(SipCodeMsg.REQUEST_TIMEOUT);
        mCallList.updateState(handle, Call.State.TERMINATE);
        NotifyManager.getInstance().closeUI();
        mVdTimer.cancelTimer();
    }

    @Override
    public void onCallRefused(final int handle, final String result) {
        CoreLogUtil.i(TAG, "onCallRefused() handle = " + handle + " resultCode = " + result);
        // A result is reported only for tracked handles, with the engine's result string as the
        // MakeCallMsg code. Termination, UI close and timer cancel happen in every case.
        if (mCallList.getCall(handle) != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setCallBackMsg(result);
                }
            });
        }
        mCallList.updateState(handle, Call.State.TERMINATE);
        NotifyManager.getInstance().closeUI();
        mVdTimer.cancelTimer();
    }

    /**
     * Delivers at most one result per stored callback and then clears it, so later results for the
     * same request are dropped.
     */
    private void setCallBackMsg(String resultCode) {
        if (mMakeCallCallBack != null) {
            mMakeCallCallBack.onResult(new MakeCallMsg(resultCode));
            mMakeCallCallBack = null;
        }
    }

    @Override
    public void onCallCancel(int handle) {
        CoreLogUtil.i(TAG, "onCallCancel() handle = " + handle);
    }

    @Override
    public void onPhoneCallEvent(int callType, String phoneNum) {
        // An incoming phone call ends the current SIP call, if any; hangUp's TERMINATE update
        // removes it from the list.
        if (mCallList.getHandleCall() != null) {
            VdToast.showShort("有电话打入，关闭当前通话");
            hangUp(mCallList.getHandleCall().getHandle());
            NotifyManager.getInstance().closeUI();
        }
    }

}
