/*
 * Listener for SIP activity, with call-state changes, message traffic and media-channel setup as
 * separate callbacks. Source-only IntDef annotations limit the int arguments to the listed codes
 * at lint time.
 */
package com.seldeto.hlsip.core;

import androidx.annotation.IntDef;

import com.seldeto.hlsip.bean.SipMediaInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SipCallBack {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CALL_INCOMING, CALL_RINGING, CALL_ACCEPTED, CALL_CLOSE, CALL_TIMEOUT, CALL_REFUSE})
    @interface HLCallType {
    }

    /**
     * The values skip 4, so CALL_CLOSE is 5.
     */
    int CALL_INCOMING = 1;//来电
    int CALL_RINGING = 2;//振铃(主叫)
    int CALL_ACCEPTED = 3;//已接
    int CALL_CLOSE = 5;//已挂断(被动)
    int CALL_TIMEOUT = 6;//呼叫超时
    int CALL_REFUSE = 7;//呼叫被拒

    void onCallChange(@HLCallType int type, int handle, String num, String msg);


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MSG_IN, MSG_OUT_ACK, MSG_OUT_REG_ACK})
    @interface HLMsgType {
    }

    /**
     * The message codes start at 101, apart from the call codes 1–7, so the two kinds never
     * collide.
     */
    int MSG_IN = 101;//指令数据
    int MSG_OUT_ACK = 102;//消息回复
    int MSG_OUT_REG_ACK = 103;//注册回复

    /**
     * direction is one of MSG_IN, MSG_OUT_ACK or MSG_OUT_REG_ACK.
     */
    void onMsgChange(@HLMsgType int direction, String msg, String simpleMsg);

    void onOpenMedia(int handle, SipMediaInfo mediaJsonBean);//音视频通道建立返回

}
