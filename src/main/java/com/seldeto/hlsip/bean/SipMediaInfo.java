/*
 * Serializable holder for the negotiated audio and video parameters of one session, identified by
 * handle. SipMethodCall carries it in its media field, and SipCallBack.onOpenMedia hands it to
 * listeners. Every field is public and set directly, and toString prints them all for logging.
 */
package com.seldeto.hlsip.bean;

import java.io.Serializable;

public class SipMediaInfo implements Serializable {
    /**
     * This is the same session handle used by SipMethodCall.handle and SipCallBack callbacks, so
     * media info can be matched to its call.
     */
    public int handle;//会话句柄

    //音频
    public int audiolocalport;//本地音频端口
    public String audioremIP;//对端音频IP
    public int audioremport;//对端音频端口
    /**
     * Only the payload numbers listed here are documented; other values pass through unchanged.
     */
    public int audiopayload;//音频载荷类型(0:711u 8:711a 18:729)
    public String audiodir;//方向 “recvonly”, “sendonly”, “sendrecv”, “inactive”

    //视频
    public String videoremip;//对端视频IP
    public int videolocalport;//本地视频端口
    public int videoremport;//对端视频端口
    public int videopayload;//视频载荷类型(96:h264)
    public String videodir;//方向 “recvonly”, “sendonly”, “sendrecv”, “inactive”
    public int vwidth;//宽
    public int vheight;//高
    public int framerate;//帧率
    public int bitrate;//Kbps
    public int bandwidth;//Kbps

    public int dtmfmode;//0:rfc2833, 1:info

    /**
     * String fields are wrapped in single quotes, so a null IP or direction prints as 'null'
     * rather than throwing.
     */
    @Override
    public String toString() {
        return "SipMediaInfo{" +
                "handle=" + handle +
                ", audiolocalport=" + audiolocalport +
                ", audioremIP='" + audioremIP + '\'' +
                ", audioremport=" + audioremport +
                ", audiopayload=" + audiopayload +
                ", audiodir='" + audiodir + '\'' +
                ", videoremip='" + videoremip + '\'' +
                ", videolocalport=" + videolocalport +
                ", videoremport=" + videoremport +
                ", videopayload=" + videopayload +
                ", videodir='" + videodir + '\'' +
                ", vwidth=" + vwidth +
                ", vheight=" + vheight +
                ", framerate=" + framerate +
                ", bitrate=" + bitrate +
                ", bandwidth=" + bandwidth +
                ", dtmfmode=" + dtmfmode +
                '}';
    }
}
