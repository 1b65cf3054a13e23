/*
 * Passes only a GetMyMucsResponseIq whose packet ID equals the given request's ID, so a collector
 * can wait for the reply to that exact request.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/** 
 * 获取聊天室列表返回Iq过滤器
 * 
 */
public class GetMyMucsResponseIqFilter implements PacketFilter {
    
    private IQ srcIq;
    
    public GetMyMucsResponseIqFilter(IQ srcIq){
        this.srcIq = srcIq;
    }

    @Override
    public boolean accept(Packet packet) {
        if(packet instanceof GetMyMucsResponseIq){
            if(packet.getPacketID().equals(srcIq.getPacketID())){
                return true;
            }
        }
        return false;
    }

}
