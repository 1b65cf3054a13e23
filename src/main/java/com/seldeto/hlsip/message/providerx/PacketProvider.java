/*
 * Shared parsing flow for MessagePacket types. parse checks the start tag, asks the subclass for
 * an empty packet, then walks every event up to the end of the document and hands each start tag
 * to parseElement. The root, header and result elements are handled here, and only the Info
 * element goes to the subclass's parseRealInfo.
 */
package com.seldeto.hlsip.message.providerx;

import com.seldeto.hlsip.message.packet.message.Header;
import com.seldeto.hlsip.message.packet.message.Info;
import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.packet.message.Result;
import com.seldeto.hlsip.message.provider.Provider;
import com.seldeto.hlsip.message.utils.ParseMessageUtils;

import org.xmlpull.v1.XmlPullParser;

public abstract class PacketProvider<T extends MessagePacket> extends Provider<T> {

    protected abstract T createRealMessage();

    protected abstract void parseRealInfo(XmlPullParser parser, T message);

    @Override
    public T parse(XmlPullParser parser) throws Exception {
        ParseMessageUtils.checkStartTag(parser);
        T message = createRealMessage();
        // The header the constructor made is dropped, so the packet's own HEADER (its seq) is kept.
        message.setHeader(null);

        int eventType = parser.getEventType();
        // The loop runs to END_DOCUMENT rather than to the root's end tag, so any start tag that
        // follows the root element is also visited.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    parseElement(parser, parser.getName(), message);
                }
                break;
            }
            eventType = parser.next();
        }
        return message;
    }

    private void parseElement(XmlPullParser parser, String elementName, T message) {
        switch (elementName) {
            case MessagePacket.TAG:
            {
                String version = parser.getAttributeValue("", "Version");
                message.setVersion(version);
            }
            break;
            case Header.TAG:
            {
                // Only the first header element counts, and it is the null set in parse that lets
                // it through.
                if (message.getHeader() != null) {
                    break;
                }

                String msgType = parser.getAttributeValue("", "MsgType");
                String msgSeq = parser.getAttributeValue("", "MsgSeq");

                // The suffix is NOTIFY when MsgType contains NOTIFY's name and RSP otherwise, so
                // any type without that name is treated as a response.
                message.setHeader(new Header(ParseMessageUtils.getMessageType(msgType),
                        msgType.contains(Header.Suffix.NOTIFY.getName()) ? Header.Suffix.NOTIFY : Header.Suffix.RSP,
                        msgSeq));
            }
            break;
            case Result.TAG: {
                // As with the header, the first result element wins and any later ones are
                // ignored.
                if (message.getResult() != null) {
                    break;
                }

                String value = parser.getAttributeValue("", "Value");
                String errorCode = parser.getAttributeValue("", "ErrorCode");

                message.setResult(new Result(value, errorCode));
            }
            break;
            case Info.TAG:
            {
                parseRealInfo(parser, message);
            }
            break;
        }
    }
}
