package com.jalnerex.ehealth.user.enums;

/**
 * Kinds of system notification the app posts. Each has its own notification id (a new post of the
 * same kind replaces the shown one) and its own channel on Android 8.0+. Chat notifications get
 * their id set per sender before each post (ids from 101 up), so the fixed ids stay below 100.
 */
public enum NotificationEnum {

    TYPE_DEF(1, "channel_default", "默认通知"),
    TYPE_CHAT(2, "channel_chat", "聊天消息"),
    TYPE_YCBG(3, "channel_ycbg", "异常报告");

    private int notificationId;
    private final String channelId;
    private final String channelName;

    NotificationEnum(int notificationId, String channelId, String channelName) {
        this.notificationId = notificationId;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
