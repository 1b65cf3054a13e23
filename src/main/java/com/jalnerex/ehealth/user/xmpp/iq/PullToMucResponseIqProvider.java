/*
 * Builds a PullToMucResponseIq by pulling parser events until the closing query tag. The text of
 * roomName sets the room name, and the text of each userJid is appended to the list, so repeated
 * userJid elements accumulate in document order.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class PullToMucResponseIqProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		PullToMucResponseIq iq=new PullToMucResponseIq();
		// The loop ends only on an end tag named query. nextText consumes both the text and its
		// end tag, so those end tags never reach the check below.
		while (true) {
			int eventType = parser.next();
			if (eventType ==XmlPullParser.START_TAG) {
				if (PullToMucResponseIq.ROOMNAME.equals(parser.getName())) {
					iq.setRoomName(parser.nextText());
				}
				if (PullToMucResponseIq.USERJID.equals(parser.getName())) {
					iq.getUserJids().add(parser.nextText());
				}
			}
			if (eventType == XmlPullParser.END_TAG) {
				if (PullToMucResponseIq.ELEMENT.equals(parser.getName())) {
					return iq;
				}
			}
		}
	}

}
