/*
 * No-field signal object; receivers need only check its type.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 用来通知问诊订单列表刷新的事件
 */
public class InquiryOrderRefreshEvent
{
    public InquiryOrderRefreshEvent()
    {

    }
}
