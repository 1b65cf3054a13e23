/*
 * Parses an unlock packet through PacketProvider, reading the Info element's LockNumber, Scene,
 * ClientType and OperateId attributes into a new Unlock.
 */
package com.seldeto.hlsip.message.providerx;

import com.seldeto.hlsip.message.packet.message.Header;
import com.seldeto.hlsip.message.packetx.Unlock;

import org.xmlpull.v1.XmlPullParser;

public class UnlockProvider extends PacketProvider<Unlock> {
    @Override
    protected Unlock createRealMessage() {
        // RSP is passed only to construct the packet. The parsed packet's header, and so its
        // suffix, comes from the MsgType in its header element.
        return new Unlock(Header.Suffix.RSP);
    }

    @Override
    protected void parseRealInfo(XmlPullParser parser, Unlock packet) {
        String lockNumber = parser.getAttributeValue("", "LockNumber");
        String scene = parser.getAttributeValue("", "Scene");
        String clientType = parser.getAttributeValue("", "ClientType");
        String operateId = parser.getAttributeValue("", "OperateId");

        packet.setLockNumber(lockNumber);
        packet.setScene(scene);
        packet.setClientType(clientType);
        packet.setOperateId(operateId);
    }
}
