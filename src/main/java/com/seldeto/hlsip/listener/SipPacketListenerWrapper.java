/*
 * Bundles a packet listener with an optional filter and an exception callback in public fields, so
 * a dispatcher can test each packet with filterMatch before handing it to the listener.
 */
package com.seldeto.hlsip.listener;

import com.seldeto.hlsip.message.filter.PacketFilter;
import com.seldeto.hlsip.message.packet.TopPacketElement;

public class SipPacketListenerWrapper {

	public PacketFilter filter;
	public OnSipPacketListener listener;
	public OnSipPacketExceptionListener exceptionListener;
	
	
	public SipPacketListenerWrapper(OnSipPacketListener listener, PacketFilter filter, OnSipPacketExceptionListener exceptionListener) {
		this.filter = filter;
		this.listener = listener;
		this.exceptionListener = exceptionListener;
	}
	
	/**
	 * A null filter matches every packet; otherwise the filter's own answer decides.
	 */
	public boolean filterMatch(TopPacketElement packet){
		if(filter == null || filter.accept(packet))
			return true;
		else
			return false;
		
	}
	
}
