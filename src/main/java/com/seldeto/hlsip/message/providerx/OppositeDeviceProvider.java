package com.seldeto.hlsip.message.providerx;

import com.seldeto.hlsip.message.packetx.OppositeDevice;

import org.xmlpull.v1.XmlPullParser;

public class OppositeDeviceProvider extends PacketProvider<OppositeDevice> {

    @Override
    protected OppositeDevice createRealMessage() {
        return new OppositeDevice();
    }

    /**
     * Reads the INFO element's camel-case attributes, which match OppositeDevice's KEY_ constants.
     * A missing attribute is stored as null.
     */
    @Override
    protected void parseRealInfo(XmlPullParser parser, OppositeDevice packet) {
        String screenWidth = parser.getAttributeValue("", "screenWidth");
        String screenHeight = parser.getAttributeValue("", "screenHeight");
        String screenOrientation = parser.getAttributeValue("", "screenOrientation");
        String orderId = parser.getAttributeValue("", "orderId");

        packet.setScreenWidth(screenWidth);
        packet.setScreenHeight(screenHeight);
        packet.setScreenOrientation(screenOrientation);
        packet.setOrderId(orderId);
    }
}
