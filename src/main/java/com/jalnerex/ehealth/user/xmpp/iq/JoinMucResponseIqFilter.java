/*
 * Accepts only a JoinMucResponseIq whose packet ID matches the request passed to the constructor,
 * so each join reply is paired with its own request.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/** 
 * 进入聊天室返回Iq过滤器
 * 
 */
public class JoinMucResponseIqFilter implements PacketFilter {
    
    private IQ srcIq;
    
    public JoinMucResponseIqFilter(IQ srcIq){
        this.srcIq = srcIq;
    }

    @Override
    public boolean accept(Packet packet) {
        if(packet instanceof JoinMucResponseIq){
            if(packet.getPacketID().equals(srcIq.getPacketID())){
                return true;
            }
        }
        return false;
    }

}
