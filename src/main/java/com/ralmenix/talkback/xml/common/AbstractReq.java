package com.ralmenix.talkback.xml.common;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.StringWriter;

import org.xml.sax.Attributes;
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
		// Listeners only fire inside Xml.parse at the end, so each one checks the value it has just
		// parsed.
		RootElement root = new RootElement(MESSAGE);
		root.setStartElementListener(
				new StartElementListener() {
					public void start(Attributes attributes) {
						setVersion(attributes.getValue(VERSION));
						vailidString(version, VERSION);
					}
				});

		Element header = root.getChild(HEADER);
		header.setStartElementListener(
				new StartElementListener() {
					public void start(Attributes attributes) {
						setMsgType(attributes.getValue(MSGTYPE));
						vailidString(msgType, MSGTYPE);
						// A missing or non-numeric MsgSeq attribute throws NumberFormatException
						// from within the parse.
						setMsgSeq(Integer.valueOf(attributes.getValue(MSGSEQ)));
						vailidLong(msgSeq, MSGSEQ);
					}
				});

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
