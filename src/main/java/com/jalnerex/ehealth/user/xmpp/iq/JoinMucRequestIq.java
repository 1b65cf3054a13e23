/*
 * Builds a GET IQ that carries a room JID and a user JID as two child elements of a custom query
 * element, as a request to enter a group chat.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 进入群聊请求
 * 
 */
public class JoinMucRequestIq extends IQ {

    public final static String NAMESPACE = "cn.sytalor.openfire.JoinMUCIQ";
    public final static String ELEMENT = "query";
    public final static String ROOMJID = "roomJid";
    public final static String USERJID = "userJid";
    
    private String roomJid;
    private String userJid;
    
    /**
     * Both JIDs are kept as given and read through their getters only when the XML is built, so
     * setters called before sending take effect.
     */
    public JoinMucRequestIq(String roomJid,String userJid){
        this.setType(Type.GET);
        this.roomJid = roomJid;
        this.userJid = userJid;
    }
    
    @Override
    public String getChildElementXML() {
        // Elements are written as roomJid then userJid, e.g.
        // <roomJid>r@conf</roomJid><userJid>u@host</userJid>.
        String roomJidElement = "<" + ROOMJID + ">" + escape(getRoomJid()) + "</" + ROOMJID + ">";
        String userJidElement = "<" + USERJID + ">" + escape(getUserJid()) + "</" + USERJID + ">";
        return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\" >" + roomJidElement + userJidElement
                + "</" + ELEMENT + ">";
    }

    private static String escape(Object value) {
        return value == null ? null : StringUtils.escapeForXML(String.valueOf(value)).toString();
    }
    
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
}
