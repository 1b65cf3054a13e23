/*
 * Holds one chat room's details as plain strings that are set and read through paired accessors,
 * with no checks or conversions. Because it implements java.io.Serializable, a whole room can be
 * written and read with Java serialization. toString joins every field into one line for logging.
 */
package com.jalnerex.ehealth.user.xmpp.db.entitys;

/**
 * 聊天室（群）信息
 */
public class ChatRoom implements java.io.Serializable {
    private String name;            // 名称
    private String naturalName;     // 标题
    private String jid;             // jid
    private String subject;         // 主题
    private String description;     // 描述
    /**
     * Kept as text, not a number, so counting or comparing occupants needs parsing first, and a
     * null or non-numeric value has to be handled by the caller.
     */
    private String occupantsCount;  // 当前房间人数
    /**
     * Also text, so checking whether a room is full means parsing both this and occupantsCount.
     */
    private String maxUsers;        // 房间最大人数
    /**
     * Stored as whatever string was set; no date format is parsed or checked here.
     */
    private String creationDate;    // 创建时间

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNaturalName() {
        return naturalName;
    }

    public void setNaturalName(String naturalName) {
        this.naturalName = naturalName;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOccupantsCount() {
        return occupantsCount;
    }

    public void setOccupantsCount(String occupantsCount) {
        this.occupantsCount = occupantsCount;
    }

    public String getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(String maxUsers) {
        this.maxUsers = maxUsers;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as "null", so a fresh room shows all eight
        // fields as null rather than failing.
        return "ChatRoom{name=" + name + ", naturalName=" + naturalName + ", jid=" + jid + ", subject="
                + subject + ", description=" + description + ", occupantsCount=" + occupantsCount
                + ", maxUsers=" + maxUsers + ", creationDate=" + creationDate + "}";
    }
}
