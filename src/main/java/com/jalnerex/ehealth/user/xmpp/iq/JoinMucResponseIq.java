package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * 进入群聊响应
 * 
 */
public class JoinMucResponseIq extends IQ {

    public final static String NAMESPACE = "cn.sytalor.openfire.JoinMUCIQ";
    public final static String ELEMENT = "query";
    public final static String ROOMJID = "roomJid";
    public final static String USERJID = "userJid";

    private String roomJid;
    private String userJid;

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    /**
     * Values are written without escaping, because JoinMucResponseIqProvider stores them already
     * escaped. A value set through a setter must be escaped beforehand.
     */
    @Override
    public String getChildElementXML() {
        String roomJidElement = "<" + ROOMJID + ">" + roomJid + "</" + ROOMJID + ">";
        String userJidElement = "<" + USERJID + ">" + userJid + "</" + USERJID + ">";
        return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\" >" + roomJidElement + userJidElement
                + "</" + ELEMENT + ">";
    }
}
