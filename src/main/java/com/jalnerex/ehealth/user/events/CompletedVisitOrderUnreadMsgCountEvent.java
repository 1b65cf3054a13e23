/*
 * Wraps one int count set at construction; no range check is made, so zero or negatives pass
 * through.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 已完成订单中未读消息数的事件
 */
public class CompletedVisitOrderUnreadMsgCountEvent {
    private int count;

    public CompletedVisitOrderUnreadMsgCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
