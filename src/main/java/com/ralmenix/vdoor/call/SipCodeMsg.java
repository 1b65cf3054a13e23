/*
 * Turns result codes reported for calls and monitoring into Chinese messages for the user. 404,
 * 408, 480, 486 and 603 are SIP response statuses, while 000 and 001 are defined here for a local
 * network failure and no answer. Both tables cover the same codes with wording suited to their
 * action, and any other code gets a generic failure text.
 */
package com.ralmenix.vdoor.call;

public class SipCodeMsg {

    // 暂时无人接听
    public static final String LOCAL_NO_ANSWER = "001";
    // 本地网络异常
    public static final String LOCAL_NOT_ONLINE = "000";


    // 用户不存在
    public static final String NOT_FOUND = "404";
    // 呼叫超时
    public static final String REQUEST_TIMEOUT = "408";
    // 对方不在线
    public static final String TEMPORARILY_UNAVAILABLE = "480";
    // 用户忙
    public static final String BUSY_HERE = "486";
    // 对方拒绝
    public static final String Decline = "603";


    public static String getMakeCallErrorMsg(String errorCode) {
        // A switch on a String calls hashCode first, so a null errorCode throws
        // NullPointerException instead of reaching default; "486" yields the busy text and an
        // unlisted code such as "500" yields the generic failure.
        switch (errorCode) {

            case TEMPORARILY_UNAVAILABLE:
                return "对方不在线";
            case NOT_FOUND:
                return "用户不存在";
            case BUSY_HERE:
                return "用户忙";
            case LOCAL_NOT_ONLINE:
                return "网络连接异常";

            //自定义的
            case LOCAL_NO_ANSWER:
                return "暂时无人接听";

            //自定义的
            case REQUEST_TIMEOUT:
                return "呼叫超时";
            case Decline:
                return "对方已挂断你的通话请求";

            //默认情况下的
            default:
                return "呼叫失败";
        }
    }


    public static String getMonitorErrorMsg(String errorCode) {
        switch (errorCode) {

            case TEMPORARILY_UNAVAILABLE:
                return "设备不在线";
            case NOT_FOUND:
                return "终端不存在";
            case Decline:
                return "终端已拒接";
            case BUSY_HERE:
                return "终端忙";
            case LOCAL_NOT_ONLINE:
                return "网络连接异常";

            //自定义的
            case LOCAL_NO_ANSWER:
                return "暂时无人接听";

            //自定义的
            case REQUEST_TIMEOUT:
                return "监控超时";

            //默认情况下的
            default:
                return "监控失败";
        }
    }

}
