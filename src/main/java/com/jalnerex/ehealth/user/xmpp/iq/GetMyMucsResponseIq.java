/*
 * Holds ChatRoom entries from a room-list reply and can write them back as room elements inside a
 * query element. The provider adds the entries through addRoom.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import com.jalnerex.ehealth.user.xmpp.db.entitys.ChatRoom;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 
 * 获取聊天室列表响应xml
 * 
 */
public class GetMyMucsResponseIq extends IQ {
    
    public final static String NAMESPACE = "cn.sytalor.openfire.GetMyMucsIq";
    public final static String ELEMENT = "query";
    /**
     * Never replaced, so getRooms returns this live list.
     */
    private List<ChatRoom> rooms = new ArrayList<ChatRoom>();
    
    public void addRoom(ChatRoom room){
        rooms.add(room);
    }
    
    public List<ChatRoom> getRooms() {
        return rooms;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        String uri = NAMESPACE;
        builder.append("<" + ELEMENT + " xmlns=\"" + uri + "\" >");
        // Each room gives one room element with six escaped attributes. occupantsCount goes
        // through String.valueOf in escape, so whatever type that getter returns is turned into
        // text. An empty list yields an empty query element.
        for (ChatRoom room : rooms) {
            builder.append("<room ");
            builder.append("name=\"" + escape(room.getName()) + "\" ");
            builder.append("naturalName=\"" + escape(room.getNaturalName()) + "\" ");
            builder.append("jid=\"" + escape(room.getJid()) + "\" ");
            builder.append("subject=\"" + escape(room.getSubject()) + "\" ");
            builder.append("description=\"" + escape(room.getDescription()) + "\" ");
            builder.append("occupantsCount=\"" + escape(room.getOccupantsCount()) + "\" ");
            builder.append(" />");
        }
        builder.append("</" + ELEMENT + ">");
        return builder.toString();
    }

    private static String escape(Object value) {
        return value == null ? null : StringUtils.escapeForXML(String.valueOf(value)).toString();
    }
}
