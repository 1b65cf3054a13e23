package com.ralmenix.talkback.xml.common;

import android.sax.EndTextElementListener;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.StringWriter;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 请求消息
 */
public abstract class AbstractReq extends AbstractMessage {

	/**
	 * transfer body xml to object
	 * 
	 * @param xml
	 * @throws SAXException
	 */
	public void fromXml(String xml) throws SAXException {
		// Listeners only fire inside Xml.parse at the end, so the vailid* calls between them see
		// the fields' current values, not parsed ones.
		RootElement root = new RootElement(MESSAGE);
		root.getChild(VERSION).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						setVersion(body);
					}
				});

		vailidString(version, VERSION);

		Element header = root.getChild(HEADER);
		header.getChild(MSGTYPE).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						setMsgType(body);
					}
				});

		vailidString(msgType, MSGTYPE);

		header.getChild(MSGSEQ).setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						// Non-numeric MsgSeq text throws NumberFormatException from within the
						// parse.
						setMsgSeq(Integer.valueOf(body));
					}
				});

		vailidLong(msgSeq, MSGSEQ);

		// Subclasses must register their body listeners on root here, before parsing starts.
		parseBody(root);

		Xml.parse(xml, root.getContentHandler());
	}

	/**
	 * 生成请求消息xml
	 */
	public String toXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// messageHeader
			serializer.startDocument(CHARSET, true);
			serializer.startTag(NS, MESSAGE);
			serializer.attribute("", VERSION, version);
			serializer.startTag(NS, HEADER);
			serializer.attribute("", MSGTYPE, msgType);
			// A zero sequence is replaced once and stored, so repeated toXml calls reuse the same
			// number.
			if (msgSeq == 0) {
				msgSeq = SeqGenerator.next();
			}
			serializer.attribute("", MSGSEQ, String.valueOf(msgSeq));
			serializer.endTag(NS, HEADER);

			// messageBody
			constructBody(serializer);

			serializer.endTag(NS, MESSAGE);
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
