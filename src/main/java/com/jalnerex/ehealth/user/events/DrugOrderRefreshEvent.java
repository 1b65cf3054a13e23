/*
 * Marker object with no fields; its type alone carries the meaning.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 用来通知药品订单列表刷新的事件
 */
public class DrugOrderRefreshEvent {

    public DrugOrderRefreshEvent() {

    }
}
