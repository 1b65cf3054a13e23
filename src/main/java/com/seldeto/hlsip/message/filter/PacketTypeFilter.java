package com.seldeto.hlsip.message.filter;

import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.utils.StringUtils;

/**
 * The filter helps to filter the packet with specified type.
 * 
 */
public class PacketTypeFilter implements PacketFilter {

	public static final PacketTypeFilter UNLOCK = new PacketTypeFilter("UNLOCK");
	/**
	 * Matched in lowercase, unlike the other shared constants.
	 */
	public static final PacketTypeFilter SYSTEM_CONFIG_UPDATE =new PacketTypeFilter("accessconfigupdate");
	public static final PacketTypeFilter SONIC = new PacketTypeFilter("SONIC");
	public static final PacketTypeFilter OPPOSITE_DEVICE = new PacketTypeFilter("OPPOSITE_DEVICE");
	
	/**
	 * The four known types return shared instances. Any other type gets a new filter each call, so
	 * identity comparison only works for the known ones.
	 */
	public static PacketTypeFilter findOrCreateFilter(String packetType) {
		if ("UNLOCK".equals(packetType)) {
			return UNLOCK;
		} else if ("accessconfigupdate".equals(packetType)) {
			return SYSTEM_CONFIG_UPDATE;
		} else if ("SONIC".equals(packetType)) {
			return SONIC;
		} else if ("OPPOSITE_DEVICE".equals(packetType)) {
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
        
        boolean result = true;
		// A null or empty type accepts every packet. A throw from getType, including on a null
		// packet, counts as rejection.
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
