package com.ralmenix.vdoor.call.interfaces;

/**
 * 向服务器发送sip信息结果回调监听
 */
public interface ISipMsgSendResult {

    /**
     * 发送结果回调
     *
     * @param isSuccess 是否发送成功
     * @param message   状态信息
     */
    void onSendResult(boolean isSuccess, String message);
}
