/*
 * Builds a GET IQ that names one chat room by its JID inside a custom query element, asking the
 * server for that room's members.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 
 * 获取聊天室的成员信息
 * 
 */
public class GetMucMembersRequestIq extends IQ {
    public final static String NAMESPACE = "cn.sytalor.openfire.GetMucMembersIq";
    public final static String ELEMENT = "query";
    public final static String ROOMJID = "roomJid";
    private String roomJid;
    
    /**
     * The room JID is read only when the XML is built, so a setRoomJid call before sending changes
     * the request.
     */
    public GetMucMembersRequestIq(String roomJid){
        this.roomJid = roomJid;
        this.setType(IQ.Type.GET);
    }
    
    public String getRoomJid() {
        return roomJid;
    }
    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }
    
    @Override
    public String getChildElementXML() {
        // The room JID is escaped, so a value like a&b@conf is sent as a&amp;b@conf.
        String roomJidElement = "<" + ROOMJID + ">" + escape(roomJid) + "</" + ROOMJID + ">";
        return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\" >" + roomJidElement + "</" + ELEMENT + ">";
    }

    private static String escape(Object value) {
        return value == null ? null : StringUtils.escapeForXML(String.valueOf(value)).toString();
    }
}
