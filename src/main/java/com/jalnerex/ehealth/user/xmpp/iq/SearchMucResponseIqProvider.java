/*
 * Parses a room-search reply by walking pull-parser events. Each room start tag becomes a ChatRoom
 * filled from its attributes and added to the response. The response is returned when the closing
 * query tag arrives. Attributes missing from the XML are stored as the null the parser returns for
 * them.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import com.jalnerex.ehealth.user.xmpp.db.entitys.ChatRoom;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class SearchMucResponseIqProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		SearchMucResponseIq iq = new SearchMucResponseIq();
		while (true) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				// Only room start tags are handled. A self-closing room still yields an end tag
				// named room, which the end-tag check ignores because it matches only query.
				if ("room".equals(parser.getName())) {
					ChatRoom r = new ChatRoom();
					// Attributes are looked up with an empty namespace, which matches the
					// unprefixed attributes that SearchMucResponseIq writes.
					String name = parser.getAttributeValue("", "name");
					String jid = parser.getAttributeValue("", "jid");
					String subject = parser.getAttributeValue("", "subject");
					String description = parser.getAttributeValue("", "description");
					String occupantsCount = parser.getAttributeValue("", "occupantsCount");

					r.setName(name);
					r.setJid(jid);
					r.setSubject(subject);
					r.setDescription(description);
					// occupantsCount is handed over as the raw attribute string, without being
					// parsed into a number here.
					r.setOccupantsCount(occupantsCount);

					iq.addRoom(r);
					System.out.println("解析数据：" + r);
				}
			}
			if (eventType == XmlPullParser.END_TAG) {
				if (SearchMucResponseIq.ELEMENT.equals(parser.getName())) {
					return iq;
				}
			}
		}
	}

}
