/*
 * Accepts only a GetMucMembersResponseIq that carries the same packet ID as the request passed in,
 * so each members reply is matched to its own request.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/** 
 * 获取聊天室成员返回Iq过滤器
 * 
 */
public class GetMucMembersResponseIqFilter implements PacketFilter {
    
    private IQ srcIq;
    
    public GetMucMembersResponseIqFilter(IQ srcIq){
        this.srcIq = srcIq;
    }

    @Override
    public boolean accept(Packet packet) {
        if(packet instanceof GetMucMembersResponseIq){
            if(packet.getPacketID().equals(srcIq.getPacketID())){
                return true;
            }
        }
        return false;
    }

}
