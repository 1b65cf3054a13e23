/*
 * Holds one queued message to be sent again later: its kind, recipient, payload and duration,
 * optional room details, the id of the original packet and its service. Every field is a string
 * set through a setter, with no checks. How the payload is read depends on sendType, so readers
 * should check that first.
 */
package com.jalnerex.ehealth.user.xmpp.db.entitys;

/**
 * 断线时暂存的待补发消息（ChatActivity 的补发队列中的一项）
 */
public class TemporaryDB {
    private String sendType;     // Voice / Case / Video / Picture / Text / 其他类型号
    private String userId;       // 接收方 jid
    /**
     * Text or a file path in the same field, so treating it as one or the other depends on
     * sendType.
     */
    private String data;         // 文本内容或文件路径
    /**
     * Kept as text, so any arithmetic on the duration needs parsing; it may be unset for kinds
     * that have no duration.
     */
    private String dataLtngth;   // 语音/视频时长（秒）
    /**
     * Room fields are independent strings; nothing here requires both or neither to be set.
     */
    private String roomName;
    private String roomJid;
    private String dbId;         // 原消息的 packet_id
    /**
     * The service fields are plain strings; nothing here requires them to be set.
     */
    private String serviceId;
    private String serviceType;

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the duration text exactly as stored, under this exact accessor name.
     */
    public String getDataLtngth() {
        return dataLtngth;
    }

    public void setDataLtngth(String dataLtngth) {
        this.dataLtngth = dataLtngth;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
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
}
