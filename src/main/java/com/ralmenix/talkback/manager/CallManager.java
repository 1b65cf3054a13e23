/*
 * Keeps a fixed pool of call slots, indexed by handle id, and sends SIP callbacks and UI commands
 * to the matching CallInfo. The pool holds MAX_CALL_COUNT_NUM slots. Hold, unhold and voice/video
 * switches are re-INVITEs: reinviteEvent records which one is pending so that onReinviteAccepted
 * or onReinviteRefused can finish it. When answering or unholding needs the active call held or
 * ended first, a ForwardQuest stores the deferred step. dealQuest runs that step once the hold is
 * accepted or the blocking call is released. UI updates go out as broadcasts carrying a "cmd"
 * extra, so init(Context) must run before getInstance.
 */
package com.ralmenix.talkback.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralmenix.iit.base.PhoneCall;
import com.ralmenix.iit.base.PhoneCall.State;
import com.ralmenix.iit.base.PhoneCall.TalkBackType;
import com.ralmenix.talkback.SipType;
import com.ralmenix.talkback.jni.MediaControl;
import com.ralmenix.talkback.media.SdpHelper;
import com.ralmenix.talkback.sip.sipua.SipEngine;
import com.ralmenix.talkback.sip.sipua.UserAgent;
import com.ralmenix.talkback.utils.Logger;

import java.util.ArrayList;

import org.zoolu.sip.call.Call;
import org.zoolu.sip.message.Message;
import org.zoolu.sip.provider.SipProvider;

/**
 * Lazily created singleton that owns every call slot and the shared re-INVITE and deferred-task
 * state.
 */
public class CallManager {
	/**
	 * Created on the first getInstance call, with no locking.
	 */
	private static CallManager callManager;
	private static final String TAG = "CallManager";

	/**
	 * 最多呼叫数1
	 */
	private static final int MAX_CALL_COUNT_NUM = 1;
	/**
	 * Slot i always has handle id i (set in the constructor), so a handle id indexes this array
	 * directly. Slots are reused through clear() rather than replaced.
	 */
	private CallInfo callInfos[];
	/**
	 * 语音转视频
	 */
	private static final int REINVITE_EVENT_VOICE2VIDEO = 4;
	/**
	 * 视频转语音
	 */
	private static final int REINVITE_EVENT_VIDEO2VOICE = 5;
	/** 保持通话 */
	private static final int REINVITE_EVENT_HOLD = 1;
	/** 恢复通话 */
	private static final int REINVITE_EVENT_UNHOLD = 2;
	/** 恢复保持通话并跳转conversation */
	private static final int REINVITE_EVENT_JUMP2UNHOLD = 3;
	/**
	 * Only one pending re-INVITE is tracked; -1 means none. Setting it again before a response
	 * arrives overwrites the earlier kind.
	 */
	private int reinviteEvent = -1;

	/**
	 * hold->unhold触发跳转时，jumpFrom保存要退出的conversation.handleID
	 */
	private static int jump_from = -1;
	/**
	 * Set only by init; the constructor hands it to every CallInfo, and every broadcast here goes
	 * through it.
	 */
	private static Context mContext;
	/**
	 * 迅速操作只保留最后一次操作
	 */
	private ForwardQuest forwardQuest;
	/**
	 * 当前ConversationActivity对话框显示的hangleID，无则-1
	 */
	public static int topHandle = -1;

	/**
	 * A missing context is only logged; construction continues and each CallInfo receives null.
	 */
	public CallManager() {
		if (mContext == null) {
			Logger.e(TAG, "mContext未初始化");
		}
		callInfos = new CallInfo[MAX_CALL_COUNT_NUM];
		for (int i = 0; i < MAX_CALL_COUNT_NUM; i++) {
			callInfos[i] = new CallInfo(i,mContext);
			callInfos[i].setHandleId(i);
		}
	}

	public void clearQuest() {
		this.forwardQuest = null;
	}

	/**
	 * 处理快速操作任务
	 */
	public void dealQuest() {
		// Quest types are 1 = answer as voice, 2 = answer as video, 3 = unhold a call. The quest
		// is nulled afterwards, so each one runs at most once.
		if (forwardQuest != null) {
			if (forwardQuest.getQuestType() == 3) {
				CallInfo unholdCall = callInfos[forwardQuest
						.getForwardHandleID()];
				if (unholdCall != null) {
					Logger.d(TAG, "处理延时操作:unhold");
					switchHolding(unholdCall.getHandleId());
				}
			} else if (forwardQuest.getQuestType() == 1) {
				Logger.d(TAG, "处理延时操作:answer voice");
				// By now the active call has been held or released, so answer finds no active call
				// and answers the ringing call directly.
				answer(true, true);
			} else if (forwardQuest.getQuestType() == 2) {
				Logger.d(TAG, "处理延时操作:answer");
				answer(true, false);
			}
			forwardQuest = null;
		}
	}

	/**
	 * 根据handleId获取信息对象
	 * 
	 * @param handleId
	 * @return
	 */
	public PhoneCall getPhoneCall(int handleId) {
		// Out-of-range handles, including -1, give null instead of throwing.
		if (handleId < 0 || handleId >= MAX_CALL_COUNT_NUM) {
			return null;
		}
		return callInfos[handleId];
	}

	/**
	 * 释放对象
	 * 
	 * @param handleId
	 */
	public void releaseCall(int handleId) {
		if (handleId < 0 || handleId >= MAX_CALL_COUNT_NUM) {
			return;
		}
		Log.v(TAG, "释放呼叫缓存handleID:" + handleId);
		// The slot is cleared before the quest is checked, so a deferred answer or unhold no
		// longer sees this call as active.
		CallInfo phoneCall = callInfos[handleId];
		phoneCall.clear();
		if (forwardQuest != null) {
			// A quest that targets the released call is dropped. A quest that was waiting on it is
			// run now, for example an answer that followed hanging up the active call.
			if (forwardQuest.getForwardHandleID() == handleId) {
				Log.d(TAG, "清除延时任务");
				clearQuest();
			} else if (forwardQuest.getBackwardHandleID() == handleId) {
				Log.d(TAG, "处理后续任务");
				dealQuest();
			}
		}
		// If every slot is now idle, this releases the wake lock and resumes the audio player.
		checkIdle();
	}

	/**
	 * This and the other has/get helpers scan the slots in order and stop at the first whose state
	 * matches; the get versions return null when none matches.
	 */
	public boolean hasRingingCall() {
		PhoneCall call = null;
		boolean hasRingingCall = false;
		for (int i = 0; i < callInfos.length; i++) {
			call = callInfos[i];
			if (call.getState().isRinging()) {
				hasRingingCall = true;
				break;
			}
		}
		return hasRingingCall;
	}

	public boolean hasActiveCall() {
		PhoneCall call = null;
		boolean hasActiveCall = false;
		for (int i = 0; i < callInfos.length; i++) {
			call = callInfos[i];
			if (call.getState() == State.TALKING) {
				hasActiveCall = true;
				break;
			}
		}
		return hasActiveCall;
	}

	public boolean hasHoldingCall() {
		PhoneCall call = null;
		boolean hasHoldingCall = false;
		for (int i = 0; i < callInfos.length; i++) {
			call = callInfos[i];
			if (call.getState() == State.HOLDING) {
				hasHoldingCall = true;
				break;
			}
		}
		return hasHoldingCall;
	}

	public boolean hasIdleCall() {
		PhoneCall call = null;
		boolean hasIdle = false;
		for (int i = 0; i < callInfos.length; i++) {
			call = callInfos[i];
			if (call.getState() == State.IDLE) {
				hasIdle = true;
				break;
			}
		}
		return hasIdle;
	}

	public boolean hasDailingCall() {
		PhoneCall call = null;
		boolean hasDailing = false;
		for (int i = 0; i < callInfos.length; i++) {
			call = callInfos[i];
			if (call.getState().isDialing()) {
				hasDailing = true;
				break;
			}
		}
		return hasDailing;
	}

	public CallInfo getIdleCall() {
		CallInfo callinfo = null;
		for (int i = 0; i < callInfos.length; i++) {
			if (callInfos[i].getState() == State.IDLE) {
				callinfo = callInfos[i];
				break;
			}
		}
		return callinfo;
	}

	public CallInfo getActiveCall() {
		CallInfo callinfo = null;
		for (int i = 0; i < callInfos.length; i++) {
			if (callInfos[i].getState() == State.TALKING) {
				callinfo = callInfos[i];
				break;
			}
		}
		return callinfo;
	}

	public CallInfo getRingingCall() {
		CallInfo callinfo = null;
		for (int i = 0; i < callInfos.length; i++) {
			if (callInfos[i].getState().isRinging()) {
				callinfo = callInfos[i];
				break;
			}
		}
		return callinfo;
	}

	/**
	 * 获取第一个hold状态的call对象
	 * 
	 * @return
	 */
	public CallInfo getFirstHoldingCall() {
		CallInfo callinfo = null;
		for (int i = 0; i < callInfos.length; i++) {
			if (callInfos[i].getState() == State.HOLDING) {
				callinfo = callInfos[i];
				break;
			}
		}
		return callinfo;
	}

	/**
	 * 获取除目标caller以外的另一个hold状态对象
	 * 
	 * @param caller
	 * @return
	 */
	public CallInfo getOtherHoldingCall(CallInfo caller) {
		// Skips caller itself, so a call that is ending is never picked as the one to resume.
		CallInfo callinfo = null;
		for (int i = 0; i < callInfos.length; i++) {
			if (callInfos[i].getState() == State.HOLDING
					&& callInfos[i] != caller) {
				callinfo = callInfos[i];
				break;
			}
		}
		return callinfo;
	}

	/**
	 * 关闭已经hold和held的通话页面(只保留当前正在通话的页面)
	 */
	public void closeHoldingHeldCallScreen() {
		// Sends cmd 20 for each HOLDING or HELD call except the one on screen, leaving only the
		// current conversation page open.
		for (int i = 0; i < callInfos.length; i++) {
			CallInfo callinfo = callInfos[i];
			if (topHandle != callinfo.getHandleId()) {
				if ((callinfo.getState() == State.HOLDING)
						|| (callinfo.getState() == State.HELD)) {
					Intent intent = new Intent();
					intent.putExtra("cmd", 20);
					intent.putExtra("handleID", callinfo.getHandleId());
					intent.setAction("com.ralmenix.talkback.action.phone");
					mContext.sendBroadcast(intent);
				}
			}
		}
	}

	public ArrayList<PhoneCall> getHoldingCalls() {
		ArrayList<PhoneCall> holdingCallArrayList = new ArrayList<PhoneCall>();
		for (int i = 0; i < callInfos.length; i++) {
			if (callInfos[i].getState() == State.HOLDING) {
				Logger.d(TAG, callInfos[i].toString());
				holdingCallArrayList.add(callInfos[i]);
			}
		}
		Logger.d(TAG, "getHoldingCalls():" + holdingCallArrayList.size());
		return holdingCallArrayList;
	}

	/**
	 * 开锁请求
	 * 
	 * @param handleId
	 */
	public void openlock(int handleId) {

		// No bounds check here, unlike getPhoneCall.
		CallInfo phoneCall = callInfos[handleId];
		if (phoneCall == null || phoneCall.getState() == State.IDLE) {
			return;
		}
		if (phoneCall == null) {
			return;
		}
		UserAgent imsua = SipEngine.getUa(SipType.IMS.getName());
		UserAgent spsua = SipEngine.getUa(SipType.SPS.getName());
		// The user agent is chosen by matching its SipProvider to the call's provider, with SPS
		// tried before IMS. If neither matches, nothing is sent.
		if (spsua != null
				&& spsua.getSipProvider() == phoneCall.getCall()
						.getSipProvider()) {
			spsua.sendMessage(
					phoneCall.getNumber(),
					"<?xml version=\"1.0\" encoding=\"utf-8\"?><MESSAGE Version=\"1.0\"><HEADER MsgType=\"MSG_UNLOCK_REQ\" MsgSeq=\"0\" /></MESSAGE>",
					null);
		} else if (imsua != null
				&& imsua.getSipProvider() == phoneCall.getCall()
						.getSipProvider()) {
			imsua.sendMessage(
					phoneCall.getNumber(),
					"<?xml version=\"1.0\" encoding=\"utf-8\"?><MESSAGE Version=\"1.0\"><HEADER MsgType=\"MSG_UNLOCK_REQ\" MsgSeq=\"0\" /></MESSAGE>",
					null);
		}
	}

	public void sendMessage(String target, SipProvider sipProvider,
			String contentType, String content) {
		UserAgent imsua = SipEngine.getUa(SipType.IMS.getName());
		UserAgent spsua = SipEngine.getUa(SipType.SPS.getName());
		// Same provider matching as openlock: SPS first, then IMS, and otherwise the message is
		// dropped.
		if (spsua != null && spsua.getSipProvider() == sipProvider) {
			spsua.sendMessage(target, contentType, content);

		} else if (imsua != null && imsua.getSipProvider() == sipProvider) {
			imsua.sendMessage(target, contentType, content);
		}
	}

	/**
	 * 开锁结果回复
	 * 
	 * @param resultCode
	 */
	public void onOpenLockResponse(int resultCode) {
		Intent intent = new Intent();
		intent.putExtra("cmd", 3);
		intent.putExtra("resultCode", resultCode);
		intent.setAction("com.ralmenix.talkback.action.phone");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 页面回复请求
	 */
	public void onLeaveMessageRequest() {
		Intent intent = new Intent();
		intent.putExtra("cmd", 17);
		intent.setAction("com.ralmenix.talkback.action.phone");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 通话被取消时回调
	 * 
	 * @param handleId
	 */
	public synchronized void onCallCanceled(int handleId) {
		CallInfo phoneCall = callInfos[handleId];
		if (phoneCall != null) {
			// An incoming call is ended through the normal path, which also resumes another call
			// if this one was on screen.
			if (phoneCall.getState() == State.INCOMING) {
				phoneCall.waitASecond();
				phoneCall.setState(State.TERMINATE);
				resumeAnotherCall(phoneCall);
				phoneCall.onEndCall(true, "PEER_CANCEL");
			} else if (phoneCall.getState() == State.WAITING) {
				if (topHandle > -1) {
					CallInfo topPhoneCall = callInfos[topHandle];
					if (topPhoneCall != null) {
						topPhoneCall.cancelMutiCall();
					}
				}
				phoneCall.setState(State.TERMINATE);
				phoneCall.onEndCall(false, "PEER_CANCEL");
				releaseCall(handleId);
			}
		}
	}

	/** 主叫方接受到被叫alerting回应 */
	public synchronized void onCallAlerting(int handleId) {
		PhoneCall phoneCall = callInfos[handleId];
		// Alerting counts only in plain DIALING, while onCallAccepted takes any state for which
		// isDialing() is true.
		if (phoneCall != null && phoneCall.getState() == State.DIALING) {
			CallInfo outgoing = (CallInfo) phoneCall;
			outgoing.handleAlerting();
		}
	}

	/** 主叫方接受到被叫接受回应 */
	public synchronized void onCallAccepted(int handleId) {
		PhoneCall phoneCall = callInfos[handleId];
		if (phoneCall != null && phoneCall.getState().isDialing()) {
			CallInfo outgoing = (CallInfo) phoneCall;
			outgoing.handleAccepted();
		}
	}

	/** 被叫方收到ack请求 */
	public synchronized void onCallConfirmed(int handleId) {
		PhoneCall phoneCall = callInfos[handleId];
		if (phoneCall != null) {
			CallInfo incomming = (CallInfo) phoneCall;
			incomming.handleConfirmed();
		}
	}

	/** 接受到reinvite请求 */
	public synchronized void onReinvite(int handleId, String remotesdp) {
		PhoneCall phoneCall = callInfos[handleId];
		if (phoneCall != null) {
			CallInfo call = (CallInfo) phoneCall;
			call.handleReinvite(remotesdp);
		}
	}

	public synchronized void onUpdate(int handleId,Message message, String remotesdp) {
		PhoneCall phoneCall = callInfos[handleId];
		if (phoneCall != null) {
			CallInfo call = (CallInfo) phoneCall;
			call.handleUpdate(message,remotesdp);
		}
	}

	/**
	 * 通话结束时回调
	 * 
	 * @param handleId
	 * @param reason
	 */
	public synchronized void onCallEnded(int handleId, String reason) {
		CallInfo phoneCall = callInfos[handleId];
		if (phoneCall != null) {
			// An IDLE slot has already been released, so a repeated end event is ignored.
			if (phoneCall.getState() == State.IDLE) {
				return;
			}
			phoneCall.waitASecond();
			resumeAnotherCall(phoneCall);
			phoneCall.setState(State.TERMINATE);
			phoneCall.onEndCall(true, reason);
		}
	}

	/**
	 * 修改请求被拒绝了
	 */
	public synchronized void onReinviteRefused(int handleId) {
		Logger.d(TAG, "onReinviteRefused(" + handleId + ")");
		PhoneCall phoneCall = callInfos[handleId];
		if (phoneCall != null) {
			switch (reinviteEvent) {
			case REINVITE_EVENT_VOICE2VIDEO:
				((CallInfo) phoneCall).onVoice2Video(true, false);
				break;
			case REINVITE_EVENT_VIDEO2VOICE:
				((CallInfo) phoneCall).onVideo2Voice(true, false);
				break;
			case REINVITE_EVENT_HOLD:
				((CallInfo) phoneCall).onHold(false);
				// A refused hold that was meant to make way for a video answer still goes ahead
				// when the incoming call is DOOR_TALK. answer(false, false) then hangs up the
				// active call instead of holding it.
				if (forwardQuest != null
						&& forwardQuest.getQuestType() == 2) {

					CallInfo forward = callInfos[forwardQuest
							.getForwardHandleID()];
					if (forward != null) {
						TalkBackType talkbackType = forward.getTalkbackType();
						if (talkbackType == TalkBackType.DOOR_TALK) {
							reinviteEvent = -1;
							answer(false, false);
							// Returns before the final reset; answer(false, false) does not itself
							// send a re-INVITE.
							return;
						}
					}
				}
				clearQuest();
				break;
			case REINVITE_EVENT_UNHOLD:
				((CallInfo) phoneCall).onUnhold(false);
				break;
			default:
				Logger.d(TAG, "reinvite event is not regist");
				break;
			}

			reinviteEvent = -1;
		}
	}

	/**
	 * 修改请求被接受了当前call
	 */
	public synchronized void onReinviteAccepted(int handleId) {
		Logger.d(TAG, "onReinviteAccepted(" + handleId + ")"
				+ ",reinviteEvent:" + reinviteEvent);
		PhoneCall phoneCall = callInfos[handleId];
		if (phoneCall != null) {
			switch (reinviteEvent) {
			case REINVITE_EVENT_VOICE2VIDEO:
				// An accepted re-INVITE is not enough: if the peer's SDP has no video, the upgrade
				// is reported as refused.
				if (!SdpHelper.hasVideo(((CallInfo) phoneCall).getCall()
						.getRemoteSessionDescriptor())) {
					Logger.d(TAG, "对方拒绝视频请求");
					((CallInfo) phoneCall).onVoice2Video(true, false);
				} else {
					Logger.d(TAG, "对方接受视频请求");
					((CallInfo) phoneCall).onVoice2Video(true, true);
				}
				break;
			case REINVITE_EVENT_VIDEO2VOICE:
				((CallInfo) phoneCall).onVideo2Voice(true, true);
				break;
			case REINVITE_EVENT_HOLD:
				((CallInfo) phoneCall).onHold(true);
				// The held call's media is stopped here, once the peer has confirmed the hold.
				MediaControl.getInstance().stop(handleId);
				if (forwardQuest != null
						&& forwardQuest.getBackwardHandleID() == handleId) {
					// Returns without resetting reinviteEvent, because dealQuest may already have
					// sent a new re-INVITE (for example an unhold) whose kind must be kept.
					dealQuest();
					return;
				}
				break;
			case REINVITE_EVENT_JUMP2UNHOLD:
				((CallInfo) phoneCall).onUnhold(true);
				Logger.d(TAG, "jump_from:" + jump_from);
				// -1 means no screen to leave.
				if (jump_from >= 0) {
					CallInfo callinfo = callInfos[jump_from];
					if (callinfo != null) {
						callinfo.onPause();
					}
				}
				break;
			case REINVITE_EVENT_UNHOLD:
				((CallInfo) phoneCall).onUnhold(true);
				break;
			default:
				Logger.d(TAG, "reinvite event is not regist");
				break;
			}
			reinviteEvent = -1;
		}
	}

	/**
	 * 结束或重置当前通话
	 * 
	 * @param endCall
	 *            当前通话
	 */
	private void resumeAnotherCall(CallInfo endCall) {
		int handleId = endCall.getHandleId();
		CallInfo ringingCall = getRingingCall();
		CallInfo holdingCall = getOtherHoldingCall(endCall);
		Logger.d(TAG, "endCall handleID:" + handleId + ", topHandle:" + topHandle);
		// Only the call on screen triggers a resume. A ringing call is preferred: it goes back to
		// INCOMING and rings again. Otherwise the first holding call is unheld.
		if (handleId != topHandle) {
			Logger.d(TAG, "resume nothing");
		} else {
			if (ringingCall != null && ringingCall != endCall) {
				ringingCall.setState(State.INCOMING);
				ringingCall.onCallin();
				Logger.d(TAG, "resume ringingCall>>>" + ringingCall
						+ ",endCall>>>" + endCall);
			} else if (holdingCall != null) {
				Logger.d(TAG, "resume holdingCall>>>" + holdingCall);
				switchHolding(getFirstHoldingCall().getHandleId());
			}
		}
	}

	/**
	 * 挂断电话
	 * 
	 * @param handleId
	 */
	public synchronized void hangup(int handleId) {
		Logger.d(TAG, "hangup handleID:" + handleId);
		CallInfo foo;
		// A negative handle means "hang up whatever is ringing".
		if (handleId < 0) {
			foo = getRingingCall();
		} else {
			foo = callInfos[handleId];
		}
		if (foo != null) {
			if (foo != null) {
				foo.hangup();
			}

			// A WAITING call was never on screen, so ending it resumes nothing.
			if (foo.getState() != State.WAITING) {
				resumeAnotherCall(foo);
			}
		}
	}

	/**
	 * 挂断全部
	 */
	public synchronized void hangupAll() {
		for (int i = 0; i < callInfos.length; i++) {
			callInfos[i].hangup();
		}
	}

	/**
	 * 根据当前通话状态接受通话：一对一fork分支(holdActive == true)
	 * 
	 * @param holdActive
	 *            如果正在通话，是否采取hold当前通话
	 * @param isVoice
	 *            voice==true表示调用voice接口，否则是video接口。
	 */
	public synchronized void answer(boolean holdActive, boolean isVoice) {
		Log.d(TAG, "enter answer");
		CallInfo incomingCall = getRingingCall();
		if (incomingCall != null) {
			CallInfo activeCall = getActiveCall();
			// With a call active, answering is deferred. Example: slot 0 TALKING, slot 1 ringing,
			// answer(true, true) stores quest 1 and holds slot 0. When the hold is accepted,
			// dealQuest calls answer again, finds no active call and answers slot 1 as voice.
			if (activeCall != null) {
				if (isVoice) {
					Log.d(TAG, "设置延时接听音频电话");
					forwardQuest = new ForwardQuest(1,
							activeCall.getHandleId(), incomingCall
									.getHandleId());
				} else {
					Log.d(TAG, "设置延时接听视频电话");
					forwardQuest = new ForwardQuest(2,
							activeCall.getHandleId(), incomingCall
									.getHandleId());
				}
				if (holdActive) {
					Log.d(TAG, "hold active then answer the ringing");
					switchHolding(activeCall.getHandleId());
				} else {
					Log.d(TAG, "end active then answer the ringing");
					activeCall.hangup();
				}
			} else {
				incomingCall.answerCall(isVoice);
			}
		} else {
			Log.d(TAG, "no call ringing?");
		}

	}

	/**
	 * 切换到语音通话
	 * 
	 * @param handleId
	 */
	public synchronized void video2voice(int handleId) {
		CallInfo phoneCall = callInfos[handleId];
		// Only a video call can switch down, and reinviteEvent is set only when a request was
		// actually made.
		if (phoneCall.getTalkbackType() == TalkBackType.VIDEO_TALK) {
			phoneCall.video2voice();
			reinviteEvent = REINVITE_EVENT_VIDEO2VOICE;
		}
	}

	/**
	 * 切换到视频通话
	 * 
	 * @param handleId
	 */
	public synchronized void voice2video(int handleId) {
		CallInfo phoneCall = callInfos[handleId];
		if (phoneCall.getTalkbackType() == TalkBackType.VOICE_TALK) {
			phoneCall.voice2video();
			reinviteEvent = REINVITE_EVENT_VOICE2VIDEO;
		}
	}

	/**
	 * 根据handleId切换保持、待机状态(目前支持一呼多，多呼一)
	 * 
	 * @param handleId
	 *            通话的标示
	 */
	public synchronized void switchHolding(int handleId) {
		CallInfo phoneCall = callInfos[handleId];
		if (phoneCall != null) {
			Logger.d(TAG, "切换保持通话" + phoneCall);
			// TALKING is held and HOLDING is unheld; any other state is ignored.
			if (phoneCall.getState() == State.TALKING) {
				phoneCall.holdCall();
				reinviteEvent = REINVITE_EVENT_HOLD;
			} else if (phoneCall.getState() == State.HOLDING) {
				CallInfo activeCall = getActiveCall();
				// The active call must be held first: quest 3 unholds this call once that hold
				// succeeds, or once the active call is released.
				if (activeCall != null) {
					Log.d(TAG, "hold active then unhold the holding");
					// 设置延时回复unhold处理
					forwardQuest = new ForwardQuest(3,
							activeCall.getHandleId(), phoneCall.getHandleId());
					activeCall.holdCall();
					reinviteEvent = REINVITE_EVENT_HOLD;
				} else {
					phoneCall.unholdCall();
					reinviteEvent = REINVITE_EVENT_UNHOLD;
				}
			}
		}
	}

	/**
	 * 一次刷新页面两次操作(修改->接受)
	 * @param handleId
	 * @param jumpFrom
	 */
	@Deprecated
	public synchronized void unholdAndJump(int handleId, int jumpFrom) {
		Logger.d(TAG, "unholdAndJump(" + handleId + "),jumpFrom:" + jumpFrom);
		CallInfo phoneCall = callInfos[handleId];
		if (phoneCall != null ) {
			// Marks the unhold as a jump so that acceptance also pauses the screen of jumpFrom.
			if(phoneCall.getState() == State.HOLDING){
				phoneCall.unholdCall();
				reinviteEvent = REINVITE_EVENT_JUMP2UNHOLD;
				CallManager.jump_from = jumpFrom;
			}
		}
	}

	/**
	 * 接受视频请求
	 * 
	 * @param handleId
	 */
	public synchronized void acceptVoice2Video(int handleId) {
		CallInfo phoneCall = callInfos[handleId];
		if (phoneCall != null) {
			phoneCall.acceptVoice2Video();
		}
	}

	/**
	 * 拒绝视频请求
	 * 
	 * @param handleId
	 */
	public synchronized void rejectVoice2Video(int handleId) {
		CallInfo phoneCall = callInfos[handleId];
		if (phoneCall != null) {
			phoneCall.rejectVoice2Video();
		}
	}

	/**
	 * 关闭所有门口机的监视功能
	 */
	public void stopMonitoring() {
		for (int i = 0; i < callInfos.length; i++) {
			if (callInfos[i].getTalkbackType() == TalkBackType.DOOR_MONITORING) {
				callInfos[i].hangup();
			}
		}

	}

	/**
	 * 接收一个呼叫过来的请求
	 */
	public synchronized void takeCall(UserAgent ua, Call call, String target) {
		// Door monitoring is stopped before anything else, even if the incoming call is then
		// refused.
		stopMonitoring();
		if (canTake() == false) {
			// Any ringing or dialing call, or no idle slot, answers the new call with busy.
			call.busy();
			return;
		}
		PhoneManager.getInstance().pauseAudioPlayer();
		boolean hasActiveCall = hasActiveCall();
		CallInfo idleCall = getIdleCall();
		// canTake guarantees an idle slot. The active flag is passed so the new call can be set up
		// while another is in progress.
		idleCall.initIncomingCall(ua, call, target, hasActiveCall);

	}

	public boolean canTake() {
		boolean isIdle = true;
		boolean hasIdle = false;
		for (int i = 0; i < callInfos.length; i++) {
			// The loop stops at the first ringing or dialing slot, so hasIdle only reflects the
			// slots scanned before it.
			if (callInfos[i].getState().isRinging()) {
				isIdle = false;
				break;
			}
			if (callInfos[i].getState().isDialing()) {
				isIdle = false;
				break;
			}
			if (callInfos[i].getState() == State.IDLE) {
				hasIdle = true;
			}
		}
		Logger.d(TAG, "canTake:" + isIdle + ", hasIdle:" + hasIdle);
		return isIdle && hasIdle;
	}

	public boolean canDial() {
		// Same rule as canTake: no ringing or dialing call, and at least one idle slot.
		boolean canDial = true;
		boolean hasInActive = false;// 不活动
		for (int i = 0; i < callInfos.length; i++) {
			if (callInfos[i].getState().isRinging()) {
				canDial = false;
				break;
			}
			if (callInfos[i].getState().isDialing()) {
				canDial = false;
				break;
			}
			if (callInfos[i].getState() == State.IDLE) {
				hasInActive = true;
			}
		}
		return canDial && hasInActive;
	}

	/**
	 * 呼叫方式
	 */
	public synchronized int dail(String to, TalkBackType type, String sipType) {
		// Returns -1 when the number is empty, the chosen UA is missing or offline, or dialing is
		// not allowed; otherwise it returns the handle of the slot that now dials.
		int handleID = -1;
		if (TextUtils.isEmpty(to)) {
			showTips("被叫号码不正确");
			Logger.v(TAG, "非法被叫号码:" + to);
			return handleID;
		} else {
			Logger.v(TAG, "被叫号码:" + to);
		}
		UserAgent ua = SipEngine.getUa(sipType);
		if (ua == null || !SipEngine.isOnline(sipType)) {
			SipType type2 = SipType.valueOf(sipType);
			if (type2 != null) {
				showTips(type2.getRemark()+"服务未登录");
			}
			return handleID;
		}
		stopMonitoring();

		if (!canDial()) {
			Log.d(TAG, "cannot dial in current state");
		} else {
			PhoneManager.getInstance().pauseAudioPlayer();
			CallInfo activeCall = getActiveCall();
			// Any active call is put on hold before the new call is placed.
			if (activeCall != null) {
				switchHolding(activeCall.getHandleId());
			}
			CallInfo idleCall = getIdleCall();
			idleCall.dail(to, type, ua, null);
			handleID = idleCall.getHandleId();
		}
		return handleID;
	}

	/**
	 * Must run before the first getInstance, since the constructor passes this context to every
	 * CallInfo.
	 */
	public static void init(Context ctx) {
		mContext = ctx;
	}

	public static CallManager getInstance() {
		if (callManager == null) {
			callManager = new CallManager();
		}
		return callManager;
	}

	/**
	 * 通话正式结束后，检查是否通话均结束
	 */
	public void checkIdle() {
		boolean allIdle = true;
		for (int i = 0; i < callInfos.length; i++) {
			// Checks every slot; the wake lock and audio player are restored only when none is
			// busy.
			if (callInfos[i].getState() != State.IDLE) {
				allIdle = false;
			}
		}
		if (allIdle) {
			PhoneManager.getInstance().releaseWakeLock();
			PhoneManager.getInstance().resumeAudioPlayer();
		}

	}

	public boolean isAllIdle() {
		boolean isAllIdle = true;
		for (int i = 0; i < this.callInfos.length; i++) {

			if (callInfos[i].getState() != State.IDLE) {
				isAllIdle = false;
			}
		}
		return isAllIdle;
	}

	/**
	 * 处理来电转移处理
	 * 
	 * @param handleID
	 * @param to
	 */
	public synchronized void redirect(int handleID, String to) {
		CallInfo call = callInfos[handleID];
		// A call still ringing is redirected before answering; a call in progress is transferred
		// with REFER. Other states do nothing.
		if (State.INCOMING == call.getState()) {
			printLog("REDIRECT");
			call.redirectCall(to);
		} else if (State.TALKING == call.getState()) {
			printLog("REFER/TRANSFER");
			call.transferCall(to);
		}
	}

	/**
	 * 显示提醒
	 * 
	 * @param tips
	 */
	public void showTips(String tips) {
		Intent intent = new Intent();
		intent.setAction("com.ralmenix.talkback.action.SHOWTIPS");
		intent.putExtra("tips", tips);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 处理Handle的通话转移
	 * 
	 * @param handleId
	 * @param target
	 * @param userAgent
	 */
	public void onCallTransfer(int handleId, String target,
			UserAgent userAgent) {
		PhoneCall phoneCall = callInfos[handleId];
		if (phoneCall != null) {
			// The transfer is placed as a new outgoing call in a free slot, using the original
			// call's talkback type and passing the original Call along.
			CallInfo dail = getIdleCall();
			if (dail == null) {
				Logger.d(TAG, "no idle call for transfer");
				return;
			}
			dail.dail(target, phoneCall.getTalkbackType(), userAgent,
					((CallInfo) phoneCall).getCall());
		}
	}

	void printLog(String message) {
		printLog(message, 1);
	}

	void printLog(String message, int level) {
		Logger.v(TAG, message);
	}
}
