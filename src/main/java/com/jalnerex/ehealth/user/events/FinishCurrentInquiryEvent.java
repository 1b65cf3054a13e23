/*
 * Carries no data; its class alone serves as the signal.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 结束当前图文问诊事件
 */
public class FinishCurrentInquiryEvent
{
    public FinishCurrentInquiryEvent()
    {

    }
}
