/*
 * Builds a SET IQ that names a room and lists the JIDs of users to bring into it, one userJid
 * element each inside a users wrapper. One constructor starts from a single JID and the other
 * takes a whole list. Either list can be replaced through setUserJids before the XML is built.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 
 * 拉入聊天室请求
 * 
 */
public class PullToMucRequestIq extends IQ {
    public final static String NAMESPACE = "cn.sytalor.openfire.PullToMucRequestIq";
    public final static String ELEMENT = "query";
    public final static String ROOMNAME = "roomName";
    public final static String USERS = "users";
    public final static String USERJID = "userJid";
    private String roomName;
    private List<String> userJids = new ArrayList<String>();
    
    /**
     * Adds the single JID to the freshly created field list, giving a one-element list.
     */
    public PullToMucRequestIq(String roomName,String userJidString){
        this.setType(Type.SET);
        this.roomName = roomName;
        if(userJids == null){
            userJids = new ArrayList<String>();
        }
        userJids.add(userJidString);
    }
    
    /**
     * Stores the given list itself, not a copy, so later changes by the caller appear in the XML.
     * The list must not be null when the XML is built.
     */
    public PullToMucRequestIq(String roomName,List<String> userJids){
        this.setType(Type.SET);
        this.roomName = roomName;
        this.userJids = userJids;
    }
    
    public String getRoomName() {
        return roomName;
    }
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
    
    public List<String> getUserJids() {
        return userJids;
    }
    public void setUserJids(List<String> userJids) {
        this.userJids = userJids;
    }
    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        String uri = NAMESPACE;
        builder.append("<" + ELEMENT + " xmlns=\"" + uri + "\" >");
        
        // 房间名称
        String roomNameString = "<" + ROOMNAME + ">" + escape(roomName) + "</" + ROOMNAME + ">";
        builder.append(roomNameString);
        
        // 用户jid列表
        builder.append("<" + USERS + ">");
        // Example: roomName r1 with JIDs a@x and b@x gives
        // <roomName>r1</roomName><users><userJid>a@x</userJid><userJid>b@x</userJid></users>. An
        // empty list leaves users with no children.
        for (String userJid : userJids) {
            builder.append("<" + USERJID + ">").append(escape(userJid)).append("</" + USERJID + ">");
        }
        builder.append("</" + USERS + ">");
        
        builder.append("</" + ELEMENT + ">");
        return builder.toString();
    }

    private static String escape(Object value) {
        return value == null ? null : StringUtils.escapeForXML(String.valueOf(value)).toString();
    }
}
