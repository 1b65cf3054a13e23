/*
 * Carries a result code that can be read as either a call or a monitor message; both getters look
 * the stored code up in SipCodeMsg on each call.
 */
package com.ralmenix.vdoor.call.obj;

import com.ralmenix.vdoor.call.SipCodeMsg;

/**
 * 由返回码合成的呼叫、监控结果信息
 *
 */
public class MakeCallMsg extends SipMsgBase {

    public MakeCallMsg(String value) {
        code = value;
    }

    /**
     * 获得监控返回码对应的信息
     *
     * @return
     */
    public String getMonitorMessage() {
        return SipCodeMsg.getMonitorErrorMsg(code);
    }


    /**
     * 获得呼叫返回码对应的信息
     *
     * @return
     */
    public String getMakeCallMessage() {
        return SipCodeMsg.getMakeCallErrorMsg(code);
    }
}
