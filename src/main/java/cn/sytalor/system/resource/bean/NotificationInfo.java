/*
 * Identifies a notification. channelId and channelName define the channel registered on Android
 * 8.0 and later, and notifyId is the id used to post, replace and cancel it.
 */
package cn.sytalor.system.resource.bean;

import java.io.Serializable;

public class NotificationInfo implements Serializable {
    private static final long serialVersionUID = 42L;

    public String channelId;
    public String channelName;
    public int notifyId;

    public NotificationInfo() {
    }

    public NotificationInfo(String channelId, String channelName, int notifyId) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.notifyId = notifyId;
    }
}
