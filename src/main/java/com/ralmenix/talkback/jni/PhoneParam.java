package com.ralmenix.talkback.jni;

/**
 * The media parameters of one call as negotiated in SDP (SdpHelper.parseMediaParam), handed to
 * MediaControl. A payload of -1 means the media was not negotiated; a direction of 0 inactive,
 * 3 send and receive.
 */
public class PhoneParam {
	public int handle;
	public int mode;
	public String spec;

	public String localIP;
	public String localSessionid;
	public int localAudioPort;
	public int localVideoPort;

	public String remoteIP;
	public String remoteSessionid;
	public int remoteAudioPort;
	public int remoteVideoPort;

	public int audioDirect;
	public int videoDirect;
	public int audioPayload = -1;
	public int videoPayload = -1;
	public int dtmfInband = 1;
	public int packettime = 20;

	public int resulotion;
	public int videoWidth;
	public int videoHeight;
	public int bitRate;
	public int frameRate;
}
