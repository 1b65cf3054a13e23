/*
 * Accepts exactly those packets that are SystemPacket instances, including subclasses; a null
 * packet is rejected.
 */
package com.seldeto.hlsip.message.filter;

import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packet.system.SystemPacket;

public class SystemPacketFilter implements PacketFilter{

	@Override
	public boolean accept(TopPacketElement packet) {
		return packet instanceof SystemPacket;
	}

}
