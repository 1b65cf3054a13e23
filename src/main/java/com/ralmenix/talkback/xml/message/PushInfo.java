/*
 * Holds the six fields of a push message and converts them to and from a flat XML document whose
 * root element is pushInfo. fromXml registers one end-of-text listener per child element on an
 * android.sax RootElement and then runs Xml.parse, so each field is written through its setter as
 * its element closes. toXml writes the same six elements in a fixed order with an XmlSerializer
 * into a StringWriter. The element-name constants are shared by both directions.
 */
package com.ralmenix.talkback.xml.message;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import java.io.StringWriter;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;
import org.zoolu.tools.Assert;

public class PushInfo {
	
	/**
	 * Element names used by both fromXml and toXml, so changing one changes what is read and what
	 * is written.
	 */
	public static final String NAME = "pushInfo";
	public static final String SERVICE_TYPE = "serviceType";
	public static final String MSG_TYPE = "msgType";
	public static final String LINK_URI = "linkUri";
	public static final String CONTENT = "content";
	public static final String DESCRIPTION = "description";
	public static final String AUTO_LINK = "autoLink";
	public static final String CHARSET ="UTF-8";
	public static final String NS = "";
	
	/**
	 * Fields start as empty strings and 0, so toXml can run before any setter or parse and still
	 * emit all six elements.
	 */
	String serviceType ="";
	String msgType="";
	private String linkUri="";
	private String content ="";
	private String description = "";
	private int autoLink = 0;

	/**
	 * Only elements present in the input overwrite fields; a missing element leaves the current
	 * value in place. The listeners fire while Xml.parse walks the text, so their order of
	 * registration does not matter.
	 */
	public  void fromXml(String xmlText) throws SAXException{
		RootElement root = new RootElement(NAME);
		
		root.getChild(SERVICE_TYPE).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				setServiceType(body);
				// The setter runs before the check, so the field already holds the new text when
				// Assert.hasText is called with a message naming serviceType.
				vailidString(serviceType,SERVICE_TYPE);
			}
		});
		
		root.getChild(MSG_TYPE).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				setMsgType(body);
				vailidString(msgType, MSG_TYPE);
			}
		});
		
		root.getChild(LINK_URI).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				setLinkUri(body);
			}
		});
		
		root.getChild(CONTENT).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				setContent(body);
			}
		});
		
		root.getChild(DESCRIPTION).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				setDescription(body);
			}
		});
		
		root.getChild(AUTO_LINK).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Non-numeric text such as "yes" makes Integer.valueOf throw
				// NumberFormatException, which leaves fromXml unchecked; the Integer is unboxed
				// into the int setter.
				setAutoLink(Integer.valueOf(body));
			}
		});
		
		Xml.parse(xmlText, root.getContentHandler());
	}
	
	/**
	 * Every element is written even when its value is empty, and autoLink goes out as decimal
	 * text, e.g. 1 becomes <autoLink>1</autoLink>. Any serializer failure is rethrown wrapped in a
	 * RuntimeException, so callers see no checked exception.
	 */
	public String toXml(){
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try{
			serializer.setOutput(writer);
			serializer.startDocument(CHARSET, true);
			serializer.startTag(NS,NAME);
			
			serializer.startTag(NS, SERVICE_TYPE);
			serializer.text(serviceType);
			serializer.endTag(NS, SERVICE_TYPE);
			
			serializer.startTag(NS, MSG_TYPE);
			serializer.text(msgType);
			serializer.endTag(NS, MSG_TYPE);
			
			serializer.startTag(NS, LINK_URI);
			serializer.text(linkUri);
			serializer.endTag(NS, LINK_URI);
			
			serializer.startTag(NS, CONTENT);
			serializer.text(content);
			serializer.endTag(NS, CONTENT);
			
			serializer.startTag(NS, DESCRIPTION);
			serializer.text(description);
			serializer.endTag(NS, DESCRIPTION);
			
			serializer.startTag(NS, AUTO_LINK);
			serializer.text(String.valueOf(autoLink));
			serializer.endTag(NS, AUTO_LINK);
			
			serializer.endTag(NS, NAME);
			serializer.endDocument();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		return writer.toString();
	}
	
	/**
	 * Builds the message by appending the element name to the PARAMETER_ILLEGAL prefix, e.g.
	 * PARAMETER_ILLEGAL + "msgType".
	 */
	final void vailidString(String val, String property) {
		Assert.hasText(val, PARAMETER_ILLEGAL+property);
	}

	public static final String PARAMETER_ILLEGAL = "参数错误：";

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getLinkUri() {
		return linkUri;
	}

	public void setLinkUri(String linkUri) {
		this.linkUri = linkUri;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getAutoLink() {
		return autoLink;
	}

	public void setAutoLink(int autoLink) {
		this.autoLink = autoLink;
	}
	
}
