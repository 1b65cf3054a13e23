package com.ralmenix.vdoor.call.obj;

import java.io.Serializable;

/**
 * One SIP call (incoming, outgoing or monitor), kept in CallList by its SIP handle. It is passed
 * in intents, so it is Serializable.
 */
public class Call implements Serializable {

    public enum State {
        /** 来电，未接听 */
        INCOMING,
        /** 通话中 */
        TALKING,
        /** 已结束 */
        TERMINATE
    }

    private int handle;
    private String callNum;
    /** 1 audio, 2 monitor, 3 video */
    private int callType;
    private State state;
    private boolean incoming;
    /** callDialed / callReceived / callMissed */
    private String callLogMark;
    /** operate id of the call, reused as unlock operate id */
    private String callId;

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public String getCallNum() {
        return callNum;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public String getCallLogMark() {
        return callLogMark;
    }

    public void setCallLogMark(String callLogMark) {
        this.callLogMark = callLogMark;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    @Override
    public String toString() {
        return "Call{handle=" + handle + ", callNum='" + callNum + "', callType=" + callType + ", state=" + state
                + ", incoming=" + incoming + ", callLogMark='" + callLogMark + "', callId='" + callId + "'}";
    }
}
