/*
 * Describes one chat room member: identity strings, a type, the room it belongs to, and whether it
 * is online. All values go in through setters with no checks. The online flag is the only
 * non-string field.
 */
package com.jalnerex.ehealth.user.xmpp.db.entitys;

/**
 * 聊天室成员
 */
public class MucMember {
    private String jid;         // 用户jid
    private String username;    // 用户名
    private String name;        // 名称
    private String email;       // 邮箱
    private String type;        // 类型
    /**
     * Only a string; nothing here ties it to a ChatRoom object or checks that the room exists.
     */
    private String roomJid;     // 所属房间
    /**
     * A primitive boolean, so a new member counts as offline until setOnline(true) is called.
     */
    private boolean online;     // 是否在线

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
