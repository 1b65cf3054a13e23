/*
 * Callback handed each delivered packet; it may throw any exception.
 */
package com.seldeto.hlsip.listener;

import com.seldeto.hlsip.message.packet.TopPacketElement;

public interface OnSipPacketListener {

	void processMessage(TopPacketElement packet) throws Exception;
	
}
