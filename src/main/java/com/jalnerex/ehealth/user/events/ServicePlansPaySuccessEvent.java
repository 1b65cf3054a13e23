/*
 * Empty marker type; all meaning lies in its class, not in data.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 服务方案查看页面，支付成功事件
 */
public class ServicePlansPaySuccessEvent
{

    public ServicePlansPaySuccessEvent()
    {
    }
}
