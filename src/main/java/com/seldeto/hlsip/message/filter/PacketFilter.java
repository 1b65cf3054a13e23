package com.seldeto.hlsip.message.filter;

import com.seldeto.hlsip.message.packet.TopPacketElement;

/**
 * Interface that allows for implementing classes to filter packets.
 * 
 */
public interface PacketFilter {

	/**
	 * Tests whether or not the specified packet should pass the filter.
	 * 
	 * @param packet
	 *            the packet to test.
	 * @return true if and only if <tt>packet</tt> passes the filter.
	 */
	boolean accept(TopPacketElement packet);
}
