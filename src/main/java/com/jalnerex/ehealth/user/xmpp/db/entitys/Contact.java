/*
 * Holds one conversation entry for the contacts list: who the contact is, presence text, the last
 * message with its time and unread count, an avatar, and the service the conversation belongs to.
 * Values are copied in through setters and read back through getters, with no checks. Only the
 * evaluation flag is turned into a boolean, and that happens when it is read. The class is not
 * Serializable, and it holds a Bitmap.
 */
package com.jalnerex.ehealth.user.xmpp.db.entitys;

import android.graphics.Bitmap;

/**
 * 会话联系人（contacts 表中的一行：一位联系人与其一次服务的会话）
 */
public class Contact {
    private String jid;
    private String alias;
    private String phone;
    private String groupName;          // group_name
    private String statusMessage;      // status_message
    private String statusMode;         // status_mode
    private String lastMessage;        // last_message
    /**
     * A primitive long, so it reads 0 until set rather than null.
     */
    private long lastDate;             // last_date
    /**
     * Starts at 0; nothing here keeps it from being set negative.
     */
    private int newMessageCounts;      // 未读条数
    private String avatar;             // avatar_url 或本地头像文件路径
    /**
     * Kept beside the avatar string with no link between them: setting one never updates or clears
     * the other.
     */
    private Bitmap avatarBmp;
    private String serviceId;          // service_id
    private String serviceType;        // service_type
    private String serviceState;       // service_status
    private String serviceStateName;   // service_status_name
    /**
     * Stored raw; only the exact text "1" later reads as evaluated.
     */
    private String isEvaluated;        // evaluate_status，"1" 为已评价

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMode() {
        return statusMode;
    }

    public void setStatusMode(String statusMode) {
        this.statusMode = statusMode;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    /**
     * Pairs with getLastMessage despite the lowercase m, so callers have to use this exact name.
     */
    public void setLastmessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastDate() {
        return lastDate;
    }

    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }

    public int getNewMessageCounts() {
        return newMessageCounts;
    }

    public void setNewMessageCounts(int newMessageCounts) {
        this.newMessageCounts = newMessageCounts;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Bitmap getAvatarBmp() {
        return avatarBmp;
    }

    public void setAvatarBmp(Bitmap avatarBmp) {
        this.avatarBmp = avatarBmp;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceState() {
        return serviceState;
    }

    public void setServiceState(String serviceState) {
        this.serviceState = serviceState;
    }

    public String getServiceStateName() {
        return serviceStateName;
    }

    public void setServiceStateName(String serviceStateName) {
        this.serviceStateName = serviceStateName;
    }

    /**
     * The literal comes first, so a null flag gives false instead of throwing. For example, "1"
     * gives true, while "0", " 1" and null all give false.
     */
    public boolean isEvaluated() {
        return "1".equals(isEvaluated);
    }

    /**
     * The raw text is kept; the boolean is worked out only when isEvaluated is called.
     */
    public void setIsEvaluated(String isEvaluated) {
        this.isEvaluated = isEvaluated;
    }
}
