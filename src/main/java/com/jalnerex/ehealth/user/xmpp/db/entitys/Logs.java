/*
 * Holds one chat log entry from the server: message id, sender and receiver, type, time, content
 * and the service log it belongs to. Every field, time and type included, is kept as the raw
 * string that was set. Setters copy values in without parsing or validation, and getters hand the
 * same references back.
 */
package com.jalnerex.ehealth.user.xmpp.db.entitys;

/**
 * 聊天记录（服务端 GetChatLogs 返回的一条 log）
 */
public class Logs {
    private String msgId;           // 消息ID
    private String fromJid;         // 发送者
    private String toJid;           // 接受者
    /**
     * A string, so matching a message type means string comparison or parsing by the caller.
     */
    private String type;            // 消息类型
    /**
     * Text, so sorting by this field orders it as a string, which matches time order only when the
     * format sorts that way.
     */
    private String msgTime;         // 发送时间
    private String message;         // 消息内容
    /**
     * Plain text; nothing here checks that it names an existing log.
     */
    private String serviceLogId;    // 服务日志Id
    private String serviceType;     // 日志类型

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromJid() {
        return fromJid;
    }

    public void setFromJid(String fromJid) {
        this.fromJid = fromJid;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getServiceLogId() {
        return serviceLogId;
    }

    public void setServiceLogId(String serviceLogId) {
        this.serviceLogId = serviceLogId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
