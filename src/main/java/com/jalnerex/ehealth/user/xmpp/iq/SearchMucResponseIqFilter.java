/*
 * Accepts a packet only when it was parsed as a SearchMucResponseIq and its packet ID equals the
 * ID of the request IQ given at construction, which pairs a search reply with its request.
 */
package com.jalnerex.ehealth.user.xmpp.iq;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class SearchMucResponseIqFilter implements PacketFilter {
	private IQ srcIq=null;
	public SearchMucResponseIqFilter(IQ srcIq) {
		this.srcIq=srcIq;
	}
	@Override
	public boolean accept(Packet packet) {

		if (packet instanceof SearchMucResponseIq) {
			String id=packet.getPacketID();
			if(id.equals(srcIq.getPacketID())){
				return true;
			}
		}
		return false;
	}
}
