package com.ralmenix.vdoor.call.interfaces;

/**
 * sip当前电话状态监听事件
 *
 */
public interface IPhoneCallEvent {
    /**
     * 来电状态
     * @param event
     * @param reason
     */
    void onPhoneCallEvent(int event, String reason);

}
