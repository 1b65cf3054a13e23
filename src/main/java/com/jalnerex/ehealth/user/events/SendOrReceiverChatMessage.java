package com.jalnerex.ehealth.user.events;

/**
 * A chat message was sent or received; open chat lists refresh themselves. Carries the total of
 * unread messages of consult orders at that moment (0 when the poster did not count them).
 */
public class SendOrReceiverChatMessage {

    private int unreadMsgCount;

    public SendOrReceiverChatMessage() {
    }

    public SendOrReceiverChatMessage(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
