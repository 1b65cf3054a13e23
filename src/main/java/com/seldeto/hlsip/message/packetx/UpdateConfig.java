/*
 * A system packet of type accessconfigupdate with no extra content: appendExtendInfo writes
 * nothing, so the output holds only what SystemPacket itself writes.
 */
package com.seldeto.hlsip.message.packetx;

import com.seldeto.hlsip.message.packet.system.SystemPacket;
import com.seldeto.hlsip.message.utils.XmlStringBuilder;

public class UpdateConfig extends SystemPacket {
    public static final String TYPE = "accessconfigupdate";

    public UpdateConfig() {
        super(TYPE);
    }

    @Override
    protected void appendExtendInfo(XmlStringBuilder xml) {
    }
}
