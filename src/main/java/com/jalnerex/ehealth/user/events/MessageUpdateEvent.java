/*
 * Field-less marker; constructing it needs no arguments and holds nothing.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 消息中心，更新事件
 */
public class MessageUpdateEvent
{
    public MessageUpdateEvent(){}
}
