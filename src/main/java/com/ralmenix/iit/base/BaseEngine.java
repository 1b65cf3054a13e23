/*
 * Static entry points that UI code calls to start the call engine and to drive calls and their
 * media. initContext hands the Context to the phone, call, sound and media managers and to
 * MediaControl, and startBaseEngine does this before it starts the SIP engine. Call-control
 * methods each start a new thread and return at once, so they return no result. Media methods call
 * MediaControl on the caller's thread, keyed by a handle id that also finds the PhoneCall in
 * CallManager. mediaPrepare needs that PhoneCall to exist, and mediaClose releases it.
 */
package com.ralmenix.iit.base;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import com.ralmenix.talkback.Settings;
import com.ralmenix.talkback.jni.MediaControl;
import com.ralmenix.talkback.manager.CallManager;
import com.ralmenix.talkback.manager.MediaManager;
import com.ralmenix.talkback.manager.PhoneManager;
import com.ralmenix.talkback.manager.SoundManager;
import com.ralmenix.talkback.sip.sipua.SipEngine;
import com.ralmenix.talkback.utils.Logger;

import java.util.ArrayList;

/**
 * 定义通话相关引擎的基类
 * 
 */

public class BaseEngine {
	public static final String TAG = "BaseEngine";

	// 定义对讲IO通道, 启用Audio/Video Sink/Source双向音视频传输
	public static final int SIP2WAY_CHID_ALL = 0;
	/**
	 * Of these channel ids, this class uses only SIP2WAY_CHID_AUDIO_SINK, in triggerMute.
	 */
	public static final int SIP2WAY_CHID_AUDIO_SOURCE = 1;
	public static final int SIP2WAY_CHID_VIDEO_SOURCE = 2;
	public static final int SIP2WAY_CHID_AUDIO_SINK = 3;
	public static final int SIP2WAY_CHID_VIDEO_SINK = 4;

	// 初始化android全局环境,设置相关管理器的上下文
	public static void initContext(Context context) {
		PhoneManager.init(context);
		CallManager.init(context);
		SoundManager.init(context);
		MediaManager.init(context);
		MediaControl.init(context);
	}
	
	/**启动Engine**/
	public static void startBaseEngine(Context context, final String realm) {
		// The managers get their context before the SIP engine starts, and the engine start runs
		// on its own thread, so startBaseEngine returns before the engine is running.
		BaseEngine.initContext(context);
		// 启动Sipstack engine
		new Thread() {
			public void run() {
				SipEngine.getInstance().start(realm);
			};
		}.start();
	}
	
	// 停止系统Engine
	public static void haltBaseEngine(String realm) {
		// Halting runs on the caller's thread, unlike starting.
		SipEngine.getInstance().halt(realm);
	}

	// 停止Engine
	public static void haltBaseEngine() {
		SipEngine.getInstance().halt();
	}

	/** 提供接口给UI调用，用于查询PhoneCall **/
	public static PhoneCall getPhoneCall(int handleId) {
		return CallManager.getInstance().getPhoneCall(handleId);
	}
	
	/** 提供接口给UI调用,用于拨打两方呼叫 **/
	public static void triggerCall(final String phoneNumber, final PhoneCall.TalkBackType callType, final String realm) {
		// Each trigger starts a new, unpooled Thread, so two triggers made in quick succession can
		// reach CallManager in either order.
		new Thread() {
			public void run() {
				CallManager.getInstance().dail(phoneNumber, callType, realm);
			};
		}.start();
	}

	/** 提供接口给UI调用,用于挂断呼叫 **/
	public static void triggerRejectcall(final int handleId) {
		new Thread() {
			public void run() {
				CallManager.getInstance().hangup(handleId);
			};
		}.start();
	}

	/** 提供接口给UI调用,用于接听呼叫 **/
	public static void triggerAnswerCall(final int handleId) {
		new Thread() {
			public void run() {
				// The first answer flag is false only in triggerRejectnAnswerCall. The second flag
				// is true only in triggerAnswerVoice, which answers by voice.
				CallManager.getInstance().answer(true, false);
			};
		}.start();
	}
	
	/** 提供接口给UI调用,以语音方式接听呼叫 **/
	public static void triggerAnswerVoice(final int handleId) {
		new Thread() {
			public void run() {
				CallManager.getInstance().answer(true, true);
			};
		}.start();
	}
	/** 提供接口给UI调用,用于拒绝呼叫 **/
	public static void triggerRejectnAnswerCall(final int handleId) {
		new Thread() {
			public void run() {
				CallManager.getInstance().answer(false, false);
			};
		}.start();
	}
	
	/** 提供接口给UI调用,将呼叫挂起 **/
	public static void triggerHoldCall(final int handleId) {
		new Thread() {
			public void run() {
				CallManager.getInstance().switchHolding(handleId);
			};
		}.start();
	}

	public static void triggerVideo2Voice(final int handleId) {
		new Thread() {
			public void run() {
				CallManager.getInstance().video2voice(handleId);
			};
		}.start();
	}

	public static void triggerVoice2Video(final int handleId) {
		new Thread() {
			public void run() {
				CallManager.getInstance().voice2video(handleId);
			};
		}.start();
	}

	public static void triggerAcceptVoice2Voide(final int handleId) {
		new Thread() {
			public void run() {
				CallManager.getInstance().acceptVoice2Video(handleId);
			};
		}.start();
	}

	public static void triggerRejectVoice2Voide(final int handleId) {
		new Thread() {
			public void run() {
				CallManager.getInstance().rejectVoice2Video(handleId);
			};
		}.start();
	}

	/**
	 * The target number is passed unchanged to CallManager.redirect on the new thread.
	 */
	public static void triggerRedirect(final int handleId,final String targetNumber) {
		new Thread() {
			public void run() {
				CallManager.getInstance().redirect(handleId,targetNumber);
			};
		}.start();
	}

	public static void triggerOpenLock(final int handleId) {
		new Thread() {
			public void run() {
				CallManager.getInstance().openlock(handleId);
			};
		}.start();
	}

	public static void triggerRegularEntrust(String phoneNumber,boolean enable,long startTime, long endTime) {
	}

	public static void triggerUndisturbed(String phoneNumber,boolean enable,int mediaType,long startTime,long endTime) {
		// Only enable has an effect here: it is copied into the global Settings.auto_reject, and
		// the number, media type and time range are not read.
		if (enable){
			Settings.auto_reject = true;
		}else{
			Settings.auto_reject = false;
		}
	}

	public static void sendDTMF(int handleId, String value) {
		// The key is upper-cased before the lookup in PhoneManager.mToneMap, so "a" and "A" give
		// the same tone, and the Integer found is unboxed.
		int dtmf_value = PhoneManager.mToneMap.get(value.toUpperCase()).intValue();
		MediaControl.getInstance().sendDTMF(handleId, dtmf_value);
	}
	/**
	 * 提供接口给UI调用,用于静音，修改状态
	 */
	public static void triggerMute(int handleId) {
		// Muting disables the audio sink channel of this handle in MediaControl.
		MediaControl.getInstance().disableChannel(handleId,BaseEngine.SIP2WAY_CHID_AUDIO_SINK);
	}
	
	/**
	 * 提供接口给UI调用,用于静音，修改状态
	 */
	public static void triggerMuteMic(int handleId) {
		// switchMic takes no handle, so it acts on MediaControl's shared microphone state rather
		// than on one call.
		MediaControl.getInstance().switchMic();
	}

	public static void triggerSnapShot(int handleId) {
		MediaControl.getInstance().snapshot(handleId);
		// The sound is played right after the snapshot request is issued.
		SoundManager.playSound(1, 1.0F);
	}
	
	@Deprecated
	public static void toggleTakeRecord(int handleId){
	}
	
	public static void startTakeRecord(int handleId,int mask,String filePath){
		// The mask and file path are passed unchanged to MediaControl.
		MediaControl.getInstance().startTakeRecord(handleId, mask,filePath);
	}
	
	public static void stopTakeRecord(int handleId){
		MediaControl.getInstance().stopTakeRecord(handleId);
	}
	
	public static void mediaCreate(int handleId) {
		MediaControl.getInstance().createHandle(handleId);
	}
	
	public static void mediaPrepare(int handleId) {
		PhoneCall call = getPhoneCall(handleId);
		// The call is dereferenced here, so CallManager must already hold a PhoneCall for this
		// handle.
		Logger.d(TAG,handleId+"mediaPrepare,call:"+call+";call.getPhoneParam():"+call.getPhoneParam());
		// setPhoneParam takes no handle: the parameters are set on the shared MediaControl just
		// before prepare(handleId) uses them.
		MediaControl.getInstance().setPhoneParam(call.getPhoneParam());
		MediaControl.getInstance().prepare(handleId);
	}
	
	@Deprecated
	public static void mediaSetCamera(int handleId,Camera camera) {
	}
	@Deprecated
	public static void mediaSetLocalPreview(int handleId,SurfaceHolder holder) {
		// The local surface is fixed at 352x288, and both remote-surface methods below use
		// 704x576.
		MediaControl.getInstance().setLocalVideoSurface(handleId, holder, 352, 288);
		// The camera is chosen only on devices with more than one camera and API level 9 or
		// higher. setCamera is called for each front-facing camera, so with two front cameras the
		// later id wins.
		if (Camera.getNumberOfCameras() > 1 && Build.VERSION.SDK_INT >= 9) {
			// 只选择前置摄像头
			for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, cameraInfo);
				if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {// USE
												// FORNT
					MediaControl.getInstance().setCamera(handleId, cameraId);
				}
			}
		}
	}
	
	@Deprecated
	public static void mediaSetRemotePreview(int handleId,SurfaceHolder holder) {
		MediaControl.getInstance().setRemoteVideoSurface(handleId, holder, 704, 576);
	}
	
	@Deprecated
	public static void mediaOutdoorPreview(int handleId,SurfaceHolder holder) {
		MediaControl.getInstance().setRemoteVideoSurface(handleId, holder, 704, 576);
		// Unlike mediaSetRemotePreview, this also starts the remote preview at once.
		MediaControl.getInstance().startRemotePreview(handleId);
	}
	
	
	public static void mediaStart(int handleId) {
		MediaControl.getInstance().start(handleId);
	}
	
	public static void mediaClose(int handleId) {
		// Media is stopped before its MediaControl handle is closed, and the PhoneCall is released
		// from CallManager only after both.
		MediaControl.getInstance().stop(handleId);
		MediaControl.getInstance().closeHandle(handleId);
		CallManager.getInstance().releaseCall(handleId);
	}

	public static ArrayList<PhoneCall> getHoldingCalls(){
		return CallManager.getInstance().getHoldingCalls();
	}

	public static void mediaSetLocalPreview(int handleId, LinearLayout parent){
		// These LinearLayout overloads pass no size, unlike the deprecated SurfaceHolder versions,
		// so the size is left to MediaControl.
		MediaControl.getInstance().setLocalVideoSurface(handleId, parent);
	}
	
	public static void mediaSetRemotePreview(int handleId, LinearLayout parent){
		MediaControl.getInstance().setRemoteVideoSurface(handleId, parent);
	}
	
	public static void mediaEnableVoice(int handleId) {
		// enableVoice and switchSpeaker take no handle and act on MediaControl's shared state.
		MediaControl.getInstance().enableVoice();
	}
	
	public static void mediaResetVideoView(int handleId) {
		MediaControl.getInstance().resetVideoView(handleId);
	}
	
	public static void mediaSwitchSpeaker(){
		MediaControl.getInstance().switchSpeaker();
	}
}
