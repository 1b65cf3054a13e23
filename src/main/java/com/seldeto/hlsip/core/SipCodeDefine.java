package com.seldeto.hlsip.core;

/**
 * 成功-回复
 * 200 OK
 * 入网-错误码
 * 100 Trying (正在请求）
 * 180 Ringing （振铃）
 * 202 Accepted (接受)
 * 603 Decline (拒绝)
 */
public class SipCodeDefine {
    /**
     * Status is kept as a String, so compare with equals, not ==.
     */
    public static final String LOGIN_IDEL="-1";//未登陆
    public static final String LOGIN_SUCCESS="200";//登陆成功
}
