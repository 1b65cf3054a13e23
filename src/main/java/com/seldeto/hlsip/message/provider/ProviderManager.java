/*
 * Static registry that maps a packet type tag to the Provider that parses it. The static block
 * registers the unlock, config-update, sonic and opposite-device providers when the class loads. A
 * lookup by tag returns the registered instance, or null for a tag that was never added.
 */
package com.seldeto.hlsip.message.provider;

import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.packetx.OppositeDevice;
import com.seldeto.hlsip.message.packetx.Sonic;
import com.seldeto.hlsip.message.packetx.Unlock;
import com.seldeto.hlsip.message.packetx.UpdateConfig;
import com.seldeto.hlsip.message.providerx.OppositeDeviceProvider;
import com.seldeto.hlsip.message.providerx.SonicProvider;
import com.seldeto.hlsip.message.providerx.UnlockProvider;
import com.seldeto.hlsip.message.providerx.UpdateConfigProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderManager {

    /**
     * Declared before the static block so that the map already exists when the block calls
     * addProvider. ConcurrentHashMap lets registration and lookup run from different threads.
     */
    private static final Map<String, Provider<?>> iqProviders = new ConcurrentHashMap<>();

    /**
     * Adding a second provider under the same tag replaces the earlier one.
     */
    public static void addProvider(String tag, Object provider) {
        if (!(provider instanceof Provider)) {
            throw new IllegalArgumentException("Provider must be an IQProvider");
        }
        iqProviders.put(tag, (Provider<?>) provider);
    }

    public static void removeProvider(String tag) {
        iqProviders.remove(tag);
    }

    public static Provider<MessagePacket> findTopElementProvider(String tag) {
        return (Provider<MessagePacket>) iqProviders.get(tag);
    }

    static {
        addProvider(Unlock.TYPE, new UnlockProvider());
        addProvider(UpdateConfig.TYPE, new UpdateConfigProvider());
        addProvider(Sonic.TYPE, new SonicProvider());
        addProvider(OppositeDevice.TYPE, new OppositeDeviceProvider());
    }
}
