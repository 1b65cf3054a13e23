package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * Requests a voice or video chat action for one order. Both fields sit directly on the request,
 * with no nested body.
 */
public class SendChatMessageBean extends BaseAspReq {
    /**
     command	是	string	标识请求的方法
     OrderId	是	int	申请语音或视频聊天的订单编号
     SendType	是	int	1，申请消息（语音或视频），2，用户拒绝消息（语音或视频），3：用户接收消息（语音或视频）；
     *
     *
     */

    public static final String ADDRESS = "/ehealth.rest/HealthRestV2.aspx/SendChatMessage";
    private String OrderId;
    private String SendType;

    /**
     * sendType follows the list above: 1 is apply, 2 is declined by the user, 3 is accepted by the
     * user.
     */
    public SendChatMessageBean(String orderId,String sendType){
        OrderId = orderId;
        SendType = sendType;
    }
}
