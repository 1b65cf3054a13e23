package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 进入群聊房间响应Provider
 * 
 */
public class JoinMucResponseIqProvider implements IQProvider {

    /**
     * Stores the text of roomJid and userJid as parsed. A missing element leaves its field null.
     * Parsing ends at the closing query tag.
     */
    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        JoinMucResponseIq iq = new JoinMucResponseIq();
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (JoinMucResponseIq.ROOMJID.equals(parser.getName())) {
                    // 读取房间jid
                    iq.setRoomJid(parser.nextText());
                } else if (JoinMucResponseIq.USERJID.equals(parser.getName())) {
                    // 读取用户jid
                    iq.setUserJid(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (JoinMucResponseIq.ELEMENT.equals(parser.getName())) {
                    return iq;
                }
            }
        }
    }
}
