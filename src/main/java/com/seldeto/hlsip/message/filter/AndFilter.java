/*
 * Conjunction of the filters held by AbstractListFilter: a packet passes only when every contained
 * filter accepts it.
 */
package com.seldeto.hlsip.message.filter;

import com.seldeto.hlsip.message.packet.TopPacketElement;

/**
 * Filter for all The filters must match {@link PacketFilter}.
 * 
 */
public class AndFilter extends AbstractListFilter {

	public AndFilter() {
		super();
	}

	public AndFilter(PacketFilter... packets) {
		super(packets);
	}

	@Override
	public boolean accept(TopPacketElement packet) {

		// Stops at the first rejecting filter; an empty filter list skips the loop and accepts the
		// packet.
		for (PacketFilter filter : filters) {
			if (!filter.accept(packet)) {
				return false;
			}
		}
		return true;
	}

}
