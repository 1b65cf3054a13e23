/*
 * Passes only packets whose sequence number equals a fixed string.
 */
package com.seldeto.hlsip.message.filter;

import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.utils.StringUtils;

public class PacketSeqFilter implements PacketFilter {

	public String mSeq;
	
	public PacketSeqFilter(String seq){
		mSeq = seq;
	}
	
	@Override
	public boolean accept(TopPacketElement packet) {
		// A null or empty sequence disables the check, so every packet passes; a SystemPacket
		// reports a null sequence and never matches a non-empty one; any exception while reading
		// the sequence, such as from a null packet, counts as a rejection.
		boolean result = true;
		if(!StringUtils.isNullOrEmpty(mSeq)){
			try{
				result = mSeq.equals(packet.getSeq());
			}catch(Exception e){
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

}
