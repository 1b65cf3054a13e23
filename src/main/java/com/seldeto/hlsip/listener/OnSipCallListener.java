package com.seldeto.hlsip.listener;

import com.seldeto.hlsip.bean.SipMediaInfo;

/**
 * Call lifecycle callbacks. Every method gets the callId naming the call the event belongs to, so
 * one listener can track several calls. Incoming calls arrive through onNewCall.
 */
public interface OnSipCallListener {

	/**
	 * 来电通知
	 * @param callId
	 * @param fromDeviceId
	 * @param callType
	 */
	void onNewCall(int callId, String fromDeviceId, int callType);
	
	/**
	 * 对方取消通话
	 * @param callId
	 */
	void onCallCancel(int callId);
	
	/**
	 * 开启音视频流
	 * @param callId
	 * @param info
	 */
	void onOpenMedia(int callId, SipMediaInfo info);
	
	/**
	 * 关闭音视频流
	 * @param callId
	 */
	void onCloseMedia(int callId);
	
	/**
	 * 信令阶段通话接通
	 * @param callId
	 * @param callerIp
	 * @param calleeIp
	 */
	void onCallAccepted(int callId, String callerIp, String calleeIp);
	
	/**
	 * 对方振铃
	 * @param callId
	 * @param remoteDeviceId
	 */
	void onCallRinging(int callId, String remoteDeviceId);
	
	/**
	 * 拨打未响应
	 * @param callId
	 */
	void onCallTimeout(int callId);
	
	/**
	 * 拨打被拒接
	 * @param callId
	 * @param desc
	 */
	void onCallRefused(int callId, String desc);
	
	/**
	 * 通话关闭
	 * @param callId
	 */
	void onCallClose(int callId);

}
