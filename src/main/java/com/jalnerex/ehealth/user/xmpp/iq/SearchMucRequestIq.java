/*
 * Builds a GET IQ in the room-search namespace whose query element holds a fixed keyword string.
 * The reply is parsed into SearchMucResponseIq.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.packet.IQ;

public class SearchMucRequestIq extends IQ {
	public static final String NAMESPACE = "cn.sytalor.openfire.SearchMUCIQ";
	public static final String ELEMENT = "query";

	public SearchMucRequestIq() {
		super();
		// The type is set in the constructor, so every instance is sent as a GET without the
		// caller setting it.
		this.setType(IQ.Type.GET);
	}


	@Override
	public String getChildElementXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\" >");
		String keyword = "c";
		sb.append(keyword);
		sb.append("</" + ELEMENT + ">");
		return sb.toString();
	}
}
