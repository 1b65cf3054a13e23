/*
 * Passes packets whose type string equals a fixed value. Four shared instances cover the unlock,
 * config update, sonic and opposite-device types. findOrCreateFilter returns one of those for a
 * matching type and builds a fresh filter otherwise, so common types reuse a single instance.
 */
package com.seldeto.hlsip.message.filter;

import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packetx.OppositeDevice;
import com.seldeto.hlsip.message.packetx.Sonic;
import com.seldeto.hlsip.message.packetx.Unlock;
import com.seldeto.hlsip.message.packetx.UpdateConfig;
import com.seldeto.hlsip.message.utils.StringUtils;

/**
 * The filter helps to filter the packet with specified type.
 * 
 */
public class PacketTypeFilter implements PacketFilter {

	public static final PacketTypeFilter UNLOCK = new PacketTypeFilter(Unlock.TYPE);
	public static final PacketTypeFilter SYSTEM_CONFIG_UPDATE =new PacketTypeFilter(UpdateConfig.TYPE);
	public static final PacketTypeFilter SONIC = new PacketTypeFilter(Sonic.TYPE);
	public static final PacketTypeFilter OPPOSITE_DEVICE = new PacketTypeFilter(OppositeDevice.TYPE);
	
	/**
	 * Compares the argument against each known TYPE constant in turn; a null or unknown type falls
	 * through to a new filter, and a null type yields a filter that accepts everything.
	 */
	public static PacketTypeFilter findOrCreateFilter(String packetType) {
		if (Unlock.TYPE.equals(packetType)) {
			return UNLOCK;
		} else if (UpdateConfig.TYPE.equals(packetType)) {
			return SYSTEM_CONFIG_UPDATE;
		} else if (Sonic.TYPE.equals(packetType)) {
			return SONIC;
		} else if (OppositeDevice.TYPE.equals(packetType)) {
            return OPPOSITE_DEVICE;
        } else {
			return new PacketTypeFilter(packetType);
		}
	}

	private String mType;

	public PacketTypeFilter(String type) {
		mType = type;
	}

	@Override
	public boolean accept(TopPacketElement packet) {
        
        // With a null or empty type the filter accepts every packet; a failure while reading the
        // type, such as a null packet, rejects it.
        boolean result = true;
		if (!StringUtils.isNullOrEmpty(mType)) {
			try {
				result = mType.equals(packet.getType());
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}
}
