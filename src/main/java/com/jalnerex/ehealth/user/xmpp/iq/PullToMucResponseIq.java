/*
 * Models an IQ that carries one room name and a list of user JIDs. getChildElementXML writes them
 * under a query element in its own namespace: the room name first, then one userJid element per
 * list entry inside a users wrapper. PullToMucResponseIqProvider reads the same tag names back, so
 * these constants must stay in step with it.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class PullToMucResponseIq extends IQ {
	public static final String NAMESPACE = "cn.sytalor.openfire.PullToMucRequestIq";
	public static final String ELEMENT = "query";
	
	/**
	 * These tag names are used both when this class writes its child XML and when the provider
	 * parses it.
	 */
	public static final String ROOMNAME="roomName";
	public static final String USERS="users";
	public static final String USERJID="userJid";

	private String roomName;
	private List<String> userJids=new ArrayList<>();


	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public List<String> getUserJids() {
		return userJids;
	}

	public void setUserJids(List<String> userJids) {
		this.userJids = userJids;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\" >");
		sb.append("<"+ROOMNAME+">" + escape(roomName) + "</"+ROOMNAME+">");
		sb.append("<"+USERS+">");
		// An empty list still produces an empty users wrapper element.
		for (String userJid:userJids){
			sb.append("<"+USERJID+">" + escape(userJid) + "</"+USERJID+">");
		}
		sb.append("</"+USERS+">");
		sb.append("</" + ELEMENT + ">");
		return sb.toString();
	}
	/**
	 * Escapes each value so characters such as < or & cannot break the XML. A null room name or
	 * JID becomes an empty string, so it is written as an empty element.
	 */
	private static String escape(Object value) {
		return value == null ? "" : StringUtils.escapeForXML(String.valueOf(value)).toString();
	}

	public static void main(String[] args) {
	}
}
