/*
 * Event object for SIP activity, built only through four static factories, one per event family.
 * Each factory fills just the fields that family uses. Everything else keeps its Java default:
 * false, null or 0. The type code tells a consumer which fields are meaningful.
 */
package com.seldeto.hlsip.bean;

import com.seldeto.hlsip.message.packet.TopPacketElement;

public class SipMethodCall {
    /**
     * Codes sit in separate bands (10000s state, 20000s phone, 30000s packet), so the band
     * identifies the family. For example, PHONE_CALL_ERROR_TIMEOUT is 20000 + 10 = 20010.
     */
    private static final int BASE_STATE_CALL = 10000;//状态类消息
    public static final int STATE_CALL_INIT = BASE_STATE_CALL + 1;//初始化
    public static final int STATE_CALL_CLOSE = BASE_STATE_CALL + 2;//关闭
    public static final int STATE_CALL_LOGIN = BASE_STATE_CALL + 3;//登陆

    private static final int BASE_PHONE_CALL = 20000;//通话类消息
    public static final int PHONE_CALL_NEW = BASE_PHONE_CALL + 1;//新的来电或去电
    public static final int PHONE_CALL_RINGING = BASE_PHONE_CALL + 2;//振铃
    public static final int PHONE_CALL_ACCEPT = BASE_PHONE_CALL + 3;//接通
    public static final int PHONE_CALL_CLOSE = BASE_PHONE_CALL + 4;//挂断
    public static final int PHONE_CALL_OPEN_MEDIA = BASE_PHONE_CALL + 5;//音视频通道建立返回
    public static final int PHONE_CALL_ERROR_TIMEOUT = BASE_PHONE_CALL + 10;//通话建立-超时
    public static final int PHONE_CALL_ERROR_REFUSE = BASE_PHONE_CALL + 11;//通话建立-拒绝

    private static final int BASE_MSG_CALL = 30000;//消息类消息
    public static final int SIMPLE_PACKET_CALL = BASE_MSG_CALL + 1;//客户指令解析数据


    /**
     * success and reason are set only by createStateCall. For other types, success stays false and
     * must not be read as a failure.
     */
    public boolean success;
    public String reason;
    public String result;//结果

    public int handle;//句柄
    public String num;//号码
    public int type;//消息类型

    public TopPacketElement packet;
    public SipMediaInfo media;//音视频信息

    /**
     * No handle or number is set here, so handle stays 0 and num stays null.
     */
    public static SipMethodCall createStateCall(int type, boolean success, String reason, String result) {
        SipMethodCall call = new SipMethodCall();
        call.success = success;
        call.reason = reason;
        call.result = result;
        call.type = type;
        return call;
    }

    /**
     * A phone event identifies the call by handle and num. success and reason stay unset.
     */
    public static SipMethodCall createPhoneCall(int type, int handle, String num, String result) {
        SipMethodCall call = new SipMethodCall();
        call.type = type;
        call.handle = handle;
        call.num = num;
        call.result = result;
        return call;
    }

    /**
     * media is stored by reference, so later changes to the SipMediaInfo object are visible
     * through this call.
     */
    public static SipMethodCall createMediaCall(int type, int handle, SipMediaInfo media) {
        SipMethodCall call = new SipMethodCall();
        call.type = type;
        call.handle = handle;
        call.media = media;
        return call;
    }

    /**
     * The type is fixed at SIMPLE_PACKET_CALL (30001). Only packet carries data; handle stays 0.
     */
    public static SipMethodCall createPacketCall(TopPacketElement packet) {
        SipMethodCall call = new SipMethodCall();
        call.type = SIMPLE_PACKET_CALL;
        call.packet = packet;
        return call;
    }

}
