/*
 * Builds a SET IQ that carries one room name inside a custom query element, as a request to leave
 * a chat room; main only prints the serialized stanza for a sample room.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 
 * 退出聊天室请求
 * 
 */
public class ExitMucRequestIq extends IQ {
    public final static String NAMESPACE = "cn.sytalor.openfire.ExitMucRequestIq";
    public final static String ELEMEMT = "query";
    public final static String ROOMNAME = "roomName";
    private String roomName;
    
    /**
     * Fixes the type to SET. roomName is read only when the XML is built, so a setRoomName call
     * before sending changes the request.
     */
    public ExitMucRequestIq(String roomName){
        this.setType(Type.SET);
        this.roomName = roomName;
    }
    
    public String getRoomName() {
        return roomName;
    }
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
    @Override
    public String getChildElementXML() {
        // The room name is escaped, so characters such as & or < cannot break the roomName
        // element.
        String roomNameElement = "<" + ROOMNAME + ">" + escape(roomName) + "</" + ROOMNAME + ">";
        return "<" + ELEMEMT + " xmlns=\"" + NAMESPACE + "\" >" + roomNameElement + "</" + ELEMEMT + ">";
    }

    private static String escape(Object value) {
        return value == null ? null : StringUtils.escapeForXML(String.valueOf(value)).toString();
    }
    
    public static void main(String[] args){
        
        ExitMucRequestIq exitMucRequestIq = new ExitMucRequestIq("csdn");
        
        System.out.println(exitMucRequestIq.toXML());
        
    }
    
}
