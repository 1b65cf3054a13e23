/*
 * Base for response messages. It writes and reads the shared header plus a RESULT element whose
 * Value text and numeric ErrorCode report the outcome. fromXml registers SAX listeners for
 * MESSAGE, HEADER and RESULT, lets the subclass add its own through parseBody, and then parses, so
 * all fields are filled during Xml.parse. toXml writes the header, the result and then the
 * subclass body, in that order.
 */
package com.ralmenix.talkback.xml.common;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.StringWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public abstract class AbstractRsp extends AbstractMessage {
	public static final String RESULT = "RESULT";
	public static final String RESULT_VALUE = "Value";
	public static final String ERROR_CODE = "ErrorCode";

	/**
	 * Both fields start as OK, so a response that never calls setError serializes as success. A
	 * parse overwrites them only when a RESULT element appears.
	 */
	protected String resultValue = ErrorCode.OK.getValue();
	protected int errorCode = ErrorCode.OK.getCode();

	/**
	 * transfer body xml to object
	 * 
	 * @param xml
	 * @throws SAXException
	 */
	public void fromXml(String xml) throws SAXException {
		RootElement root = new RootElement(MESSAGE);
		root.setStartElementListener(
				new StartElementListener() {

					// Here validation runs inside each listener, so it checks the parsed value as
					// each element starts.
					@Override
					public void start(Attributes attributes) {
						setVersion(attributes.getValue(VERSION));
						vailidString(version, VERSION);
					}
				});
		Element header = root.getChild(HEADER);
		header.setStartElementListener(
				new StartElementListener() {

					@Override
					public void start(Attributes attributes) {
						setMsgType(attributes.getValue(MSGTYPE));
						vailidString(msgType, MSGTYPE);
						// A missing or non-numeric MsgSeq throws NumberFormatException out of the
						// parse. A negative value fails vailidLong.
						setMsgSeq(Integer.valueOf(attributes.getValue(MSGSEQ)));
						vailidLong(msgSeq, MSGSEQ);
					}
				});
		Element result = root.getChild(RESULT);
		result.setStartElementListener(
				new StartElementListener() {

					@Override
					public void start(Attributes attributes) {
						// If the Value attribute is absent, resultValue becomes null.
						resultValue = attributes.getValue(RESULT_VALUE);
						// A missing or non-numeric ErrorCode attribute throws
						// NumberFormatException out of the parse.
						errorCode = Integer.valueOf(attributes.getValue(ERROR_CODE));
					}
				});
		// Must come before Xml.parse, because listeners added later would never fire.
		parseBody(root);
		Xml.parse(xml, root.getContentHandler());
	}

	public String toXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// messageHeader
			serializer.startDocument(CHARSET, true);
			serializer.startTag(null, MESSAGE);
			serializer.attribute(null, VERSION, version);
			serializer.startTag(null, HEADER);
			serializer.attribute(null, MSGTYPE, msgType);
			// Unlike the request path, msgSeq is written as stored, so zero stays 0 instead of
			// getting a generated number.
			serializer.attribute(null, MSGSEQ, String.valueOf(msgSeq));
			serializer.endTag(null, HEADER);

			serializer.startTag(null, RESULT);
			serializer.attribute(null, RESULT_VALUE, resultValue);
			serializer.attribute(null, ERROR_CODE, String.valueOf(errorCode));
			serializer.endTag(null, RESULT);

			// messageBody
			constructBody(serializer);

			serializer.endTag(null, MESSAGE);
			serializer.endDocument();

			return writer.toString();
		} catch (Exception e) {
			// Serializer failures are rethrown unchecked, so callers need no IOException handling.
			throw new RuntimeException(e);
		}
	}

	public void setError(ErrorCode errorCode) {
		this.errorCode = errorCode.getCode();
		this.resultValue = errorCode.getValue();
	}

	public void setError(ErrorCode errorCode, String msg) {
		this.errorCode = errorCode.getCode();
		// Example: a code whose value is "FAIL" with msg "timeout" gives resultValue "FAIL:
		// timeout".
		this.resultValue = errorCode.getValue() + ": " + msg;
	}

	public String getResultValue() {
		return resultValue;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
