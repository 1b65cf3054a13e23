/*
 * Parses an opposite-device packet. PacketProvider drives the XML walk, and this class supplies a
 * new OppositeDevice and, on the Info element, copies its four attributes into the packet.
 */
package com.seldeto.hlsip.message.providerx;

import com.seldeto.hlsip.message.packetx.OppositeDevice;

import org.xmlpull.v1.XmlPullParser;

public class OppositeDeviceProvider extends PacketProvider<OppositeDevice> {

    @Override
    protected OppositeDevice createRealMessage() {
        return new OppositeDevice();
    }

    @Override
    protected void parseRealInfo(XmlPullParser parser, OppositeDevice packet) {
        // The attributes are read with the same KEY_ constants that OppositeDevice writes, in the
        // empty namespace. An absent attribute gives null, which the setter stores as it is.
        String screenWidth = parser.getAttributeValue("", OppositeDevice.KEY_SCREEN_WIDTH);
        String screenHeight = parser.getAttributeValue("", OppositeDevice.KEY_SCREEN_HEIGHT);
        String screenOrientation = parser.getAttributeValue("", OppositeDevice.KEY_SCREEN_ORIENTATION);
        String orderId = parser.getAttributeValue("", OppositeDevice.KEY_ORDER_ID);

        packet.setScreenWidth(screenWidth);
        packet.setScreenHeight(screenHeight);
        packet.setScreenOrientation(screenOrientation);
        packet.setOrderId(orderId);
    }
}
