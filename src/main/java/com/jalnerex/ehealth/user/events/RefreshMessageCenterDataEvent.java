/*
 * Marker type with no fields; only its class conveys anything.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 刷新消息中心数据
 */
public class RefreshMessageCenterDataEvent
{

    public RefreshMessageCenterDataEvent(){
    }
}
