/*
 * Holds a list of ChatRoom entries and writes each one as a self-closing room element with name,
 * naturalName, jid, subject, description and occupantsCount attributes. The provider fills the
 * list one room at a time through addRoom. The list starts empty, so a reply with no rooms
 * serializes to an empty query element.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import com.jalnerex.ehealth.user.xmpp.db.entitys.ChatRoom;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class SearchMucResponseIq extends IQ {


	public static final String NAMESPACE = "cn.sytalor.openfire.SearchMUCIQ";
	public static final String ELEMENT = "query";
	
	private List<ChatRoom> rooms;

	public SearchMucResponseIq() {
		super();
		rooms=new ArrayList<>();
	}
	
	public void addRoom(ChatRoom r){
		rooms.add(r);
	}
	
	public List<ChatRoom> getRooms() {
		return rooms;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<"+ELEMENT+" xmlns=\""+NAMESPACE+"\" >");
		// Each room becomes one attribute-only element with no child content.
		for(ChatRoom r:rooms){
			sb.append("<room ");
			sb.append("name=\""+escape(r.getName())+"\" ");
			sb.append("naturalName=\""+escape(r.getNaturalName())+"\" ");
			sb.append("jid=\""+escape(r.getJid())+"\" ");
			sb.append("subject=\""+escape(r.getSubject())+"\" ");
			sb.append("description=\""+escape(r.getDescription())+"\" ");  
			sb.append("occupantsCount=\""+r.getOccupantsCount()+"\" ");
			sb.append(" />");
		}
		sb.append("</" + ELEMENT + ">");
		return sb.toString();
	}

	/**
	 * Null attributes are written as empty values, so a room without a subject produces
	 * subject="". Quotes and ampersands in the other values are escaped so they cannot end the
	 * attribute early.
	 */
	private static String escape(Object value) {
		return value == null ? "" : StringUtils.escapeForXML(String.valueOf(value)).toString();
	}
}
