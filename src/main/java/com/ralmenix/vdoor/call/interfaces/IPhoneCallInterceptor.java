package com.ralmenix.vdoor.call.interfaces;

/**
 *
 * 在sip通话过程中 手机接通电话, 监听拦截器
 *
 */
public interface IPhoneCallInterceptor {
    /**
     * 手机是否监听到来电状态
     */
    void  interceptSipCall(int event,String reason);
}
