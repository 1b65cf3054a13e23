package com.ralmenix.talkback;

/**
 * The talkback library's media and call settings.
 */
public class Settings {
	/** Refuse incoming calls (do not disturb), set by BaseEngine.triggerUndisturbed. */
	public static boolean auto_reject = false;
	/** RTP payload type of telephone-event (DTMF) offered with audio. */
	public static int dtmf_avp = 101;
	/** First local RTP port; each call takes four ports from here (audio, video and their RTCP). */
	public static int media_port = 10000;
	/** Payload type of the preferred audio codec (PCMA). */
	public static int prefer_audio = 8;
	/** Payload type of the preferred video codec (H264). */
	public static int prefer_video = 99;
	/** Number of the preferred resolution (CIF). */
	public static int prefer_resulotion = 2;
	/** Threads of SipExcutor's pool for received SIP messages. */
	public static int sip_thread_num = 1;
}
