/*
 * Lets through only a GetChatLogsResponseIq whose packet ID equals that of the request given to
 * the constructor, so each reply is tied to the request that caused it.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/** 
 * 获取聊天记录返回Iq过滤器
 * 
 */
public class GetChatLogsResponseIqFilter implements PacketFilter {
    
    private IQ srcIq;
    
    public GetChatLogsResponseIqFilter(IQ srcIq){
        this.srcIq = srcIq;
    }

    @Override
    public boolean accept(Packet packet) {
        if(packet instanceof GetChatLogsResponseIq){
            if(packet.getPacketID().equals(srcIq.getPacketID())){
                return true;
            }
        }
        return false;
    }

}
