/*
 * No-data signal object with only a no-argument constructor.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 提交授权委托书后，通知聊天页面，发送第一条提问
 */
public class SubmitExpertInquirySuccess
{

    public SubmitExpertInquirySuccess()
    {
    }
}
