package com.seldeto.hlsip.message.providerx;

import com.seldeto.hlsip.message.packet.system.SystemPacket;
import com.seldeto.hlsip.message.provider.Provider;
import com.seldeto.hlsip.message.utils.ParseMessageUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared parsing flow for SystemPacket types. parse checks the start tag, gets a fresh packet from
 * createRealPush, and passes every start tag up to the end of the document, the root included, to
 * the subclass's parseElement. Unlike PacketProvider, it resets no header and handles no element
 * itself.
 */
public abstract class SystemProvider<P extends SystemPacket> extends Provider<P> {
    protected abstract P createRealPush();

    protected abstract void parseElement(XmlPullParser parser, String elementName, P packet);

    @Override
    public P parse(XmlPullParser parser) throws Exception {
        ParseMessageUtils.checkStartTag(parser);
        P p = createRealPush();

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    parseElement(parser, parser.getName(), p);
                }
                break;
            }
            eventType = parser.next();
        }
        return p;
    }
}
