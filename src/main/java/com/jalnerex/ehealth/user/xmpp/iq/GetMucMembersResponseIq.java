/*
 * Collects the MucMember entries of a room-members reply and can write them back as member
 * elements inside a query element. The provider fills it one entry at a time through addMember.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import com.jalnerex.ehealth.user.xmpp.db.entitys.MucMember;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 
 * 获取聊天室成员返回Iq
 * 
 */
public class GetMucMembersResponseIq extends IQ {
    public final static String NAMESPACE = "cn.sytalor.openfire.GetMucMembersIq";
    public final static String ELEMENT = "query";
    public final static String MEMBER = "member";
    /**
     * Created once and never replaced, so getMembers returns this live list.
     */
    private List<MucMember> members = new ArrayList<MucMember>();;
    
    public List<MucMember> getMembers() {
        return members;
    }
    
    public void addMember(MucMember member){
        members.add(member);
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        String uri = NAMESPACE;
        builder.append("<" + ELEMENT + " xmlns=\"" + uri + "\" >");
        // Each member becomes one self-closing member element with seven attributes. An empty list
        // yields an empty query element.
        for (MucMember member : members) {
            builder.append("<" + MEMBER + " ");
            builder.append("jid=\"" + escape(member.getJid()) + "\" ");
            builder.append("username=\"" + escape(member.getUsername()) + "\" ");
            builder.append("name=\"" + escape(member.getName()) + "\" ");
            builder.append("email=\"" + escape(member.getEmail()) + "\" ");
            builder.append("type=\"" + escape(member.getType()) + "\" ");
            // online is a boolean, so it is written as true or false without escaping, which is
            // the same text the provider tests for.
            builder.append("online=\"" + member.isOnline() + "\" ");
            builder.append("roomJid=\"" + escape(member.getRoomJid()) + "\" ");
            builder.append(" />");
        }
        builder.append("</" + ELEMENT + ">");
        return builder.toString();
    }

    private static String escape(Object value) {
        return value == null ? null : StringUtils.escapeForXML(String.valueOf(value)).toString();
    }
}
