/*
 * Parses a sonic packet through PacketProvider, copying the Info element's Number, Time, Result
 * and Reason attributes into a new Sonic.
 */
package com.seldeto.hlsip.message.providerx;

import com.seldeto.hlsip.message.packetx.Sonic;

import org.xmlpull.v1.XmlPullParser;

public class SonicProvider extends PacketProvider<Sonic> {

    @Override
    protected Sonic createRealMessage() {
        return new Sonic();
    }

    @Override
    protected void parseRealInfo(XmlPullParser parser, Sonic packet) {
        String number = parser.getAttributeValue("", "Number");
        String time = parser.getAttributeValue("", "Time");
        String result = parser.getAttributeValue("", "Result");
        String reason = parser.getAttributeValue("", "Reason");

        packet.setNumber(number);
        packet.setTime(time);
        // The Result attribute is stored through setValue, not through a setter named after it.
        packet.setValue(result);
        packet.setReason(reason);
    }
}
