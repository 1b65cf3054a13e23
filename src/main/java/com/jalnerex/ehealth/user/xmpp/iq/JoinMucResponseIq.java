/*
 * Holds the room JID and user JID from a join reply, set through the setters, and serializes them
 * back in the same two-element layout as the request.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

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

    @Override
    public String getChildElementXML() {
        // Values go straight to StringUtils.escapeForXML, so both fields are expected to be set
        // before the XML is built.
        String roomJidElement = "<" + ROOMJID + ">" + StringUtils.escapeForXML(roomJid) + "</" + ROOMJID + ">";
        String userJidElement = "<" + USERJID + ">" + StringUtils.escapeForXML(userJid) + "</" + USERJID + ">";
        return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\" >" + roomJidElement + userJidElement
                + "</" + ELEMENT + ">";
    }
}
