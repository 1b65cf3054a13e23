/*
 * Connects a native SIP library named "hlsip" to the Java SipEngine singleton. Native instance
 * methods drive setup, registration, calls, messaging, bitrate and logging, while the static on*
 * methods turn call, message, registration and media events into SipEngine calls tagged with
 * SipCallBack codes. No state is kept here beyond the loaded library; all event handling is left
 * to SipEngine.
 */
package com.seldeto.hlsip;

import com.seldeto.hlsip.bean.SipMediaInfo;
import com.seldeto.hlsip.core.SipCallBack;
import com.seldeto.hlsip.core.SipEngine;

public class hlsipinterface {
    static{
        // Because the library loads in the static initializer, it must be found before any method
        // of this class runs; otherwise class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("hlsip");
    }

    //传递收到的呼叫，主动收到的呼叫
    public static void onIncomingCall(int nCallId, int nCallType, String remoteUser){
        // 1: 来电
        SipEngine.getInstance().onCallChange(SipCallBack.CALL_INCOMING, nCallId, remoteUser, String.valueOf(nCallType));
    }


    //调用跟注册相关的接口
    //1、初始化
    //2、设置服务器相关信息，比如服务器地址、端口、用户名、密码、本地端口等
    //3、注册
    //传递注册结果给用户
    public static void onRegresult(String service, String msg){
        // 103: 注册结果
        SipEngine.getInstance().onMsgChange(SipCallBack.MSG_OUT_REG_ACK,service,msg);
    }
    //传递收到的SIP消息给用户
    public static void onSipMessage(String fromuri){
        // 101: 收到消息
        SipEngine.getInstance().onMsgChange(SipCallBack.MSG_IN,fromuri,"");
    }
    /**
     * Only toUri and the numeric code reach the engine, with code turned into text, so 200 becomes
     * "200"; sendId, msg and reason are dropped.
     */
    public static void onSendMsgStatus(int sendId, String msg, String toUri, int code, String reason) {
        // 102: 消息发送状态
        SipEngine.getInstance().onMsgChange(SipCallBack.MSG_OUT_ACK,toUri,String.valueOf(code));
    }


    //调用呼叫相关接口
    //1、初始化
    //2、设置服务器相关信息，比如服务器地址、端口、用户名、密码、本地端口等
    //3、注册
    //4、主动呼叫Makecall  被动呼叫Answer
    //5、收到呼叫回复，打开媒体/播放特定语音Onopenmedia
    public static void onCallRinging(int nCallId, String remoteUri){
        // 2: 振铃
        SipEngine.getInstance().onCallChange(SipCallBack.CALL_RINGING, nCallId, null, remoteUri);
    }
    //传递主动呼叫，被影虎接听
    public static void onCallAccepted(int nCallId, String mimetype, String body){
        // 3: 已接听
        SipEngine.getInstance().onCallChange(SipCallBack.CALL_ACCEPTED, nCallId, body, mimetype);
    }
    /**
     * Close, timeout and refuse all pass a null third argument, and only refuse sends data, its
     * reason, in the last slot.
     */
    public static void onCallClosing(int nCallId) {
        // 5: 挂断
        SipEngine.getInstance().onCallChange(SipCallBack.CALL_CLOSE, nCallId, null, "");
    }
    public static void onCallTimeout(int nCallId) {
        // 6: 超时
        SipEngine.getInstance().onCallChange(SipCallBack.CALL_TIMEOUT, nCallId, null, "");
    }
    public static void onCallRefused(int nCallId, String reason) {
        // 7: 被拒绝
        SipEngine.getInstance().onCallChange(SipCallBack.CALL_REFUSE, nCallId, null, reason);
    }


    /**
     * Copies every media argument except callid onto a fresh SipMediaInfo, so the engine gets one
     * object per call instead of sixteen values.
     */
    public static void onOpenMedia(int callid, int audiolocalport, String audioremIP, int audioremport, int audiopayload, String audiodir, String videoremip, int videolocalport, int videoremport, int videopayload, String videodir, int vwidth, int vheight, int framerate, int bitrate, int bandwidth, int dtmfmode) {
        SipMediaInfo mediainfo = new SipMediaInfo();
        mediainfo.audiolocalport = audiolocalport;
        mediainfo.audiopayload = audiopayload;
        mediainfo.audioremIP = audioremIP;
        mediainfo.audioremport = audioremport;
        mediainfo.audiodir = audiodir;
        mediainfo.videodir = videodir;
        mediainfo.videolocalport = videolocalport;
        mediainfo.videopayload = videopayload;
        mediainfo.videoremip = videoremip;
        mediainfo.videoremport = videoremport;
        mediainfo.vwidth = vwidth;
        mediainfo.vheight = vheight;
        mediainfo.framerate = framerate;
        mediainfo.bitrate = bitrate;
        mediainfo.bandwidth = bandwidth;
        mediainfo.dtmfmode = dtmfmode;

        // The call id travels beside the media object rather than inside it.
        SipEngine.getInstance().onOpenMedia(callid, mediainfo);
    }

    /**
     * The native calls are instance methods, so they need an hlsipinterface object, while the
     * event methods are static.
     */
    public native int InitHlsip();

    public native int ReleaseHlsip();

    public native int RegSip(String regUri);

    public native int UnRegSip();
    /**
     * Returns nothing, so a bad setting shows no status here.
     */
    public native void SetSipConfig(String domain, String localip, String username, int port, int lport, String psw);


    public native int Makecall(String ToUri, int Calltype);
    public native int Answer(int nCallId, int bAccept);
    public native int Handup(int nCallId);
    public native int Busy(int nCallId);

    public native int SendSipMessage(String to, String Msg);

    public native int SetBitRate(int nCallId, int nBitRate);

    public native int SetLogLevel(int level);
    public native int GetLogLevel();

}
