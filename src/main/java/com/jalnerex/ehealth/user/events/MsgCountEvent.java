package com.jalnerex.ehealth.user.events;

/**
 * 未读消息数: the number of unread messages to show on the badge.
 */
public class MsgCountEvent {

    private int count;

    public MsgCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
