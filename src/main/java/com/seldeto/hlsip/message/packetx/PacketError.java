/*
 * Holds the raw text, type, sequence and exception of a packet as a TopPacketElement. Its toXml,
 * getType and getSeq return the stored raw values instead of building anything, so each one stays
 * null until its setter is called.
 */
package com.seldeto.hlsip.message.packetx;

import com.seldeto.hlsip.exception.SipException;
import com.seldeto.hlsip.message.packet.TopPacketElement;

public class PacketError extends TopPacketElement {

    public static final String TAG = "PacketError";

    private SipException rawException;

    private String rawType;

    private String rawSeq;

    private String rawErrorPacket;

    public void setRawSeq(String rawSeq) {
        this.rawSeq = rawSeq;
    }

    public String getRawSeq() {
        return rawSeq;
    }

    public SipException getRawException() {
        return rawException;
    }

    public String getRawType() {
        return rawType;
    }

    public String getRawErrorPacket() {
        return rawErrorPacket;
    }

    public void setRawException(SipException rawException) {
        this.rawException = rawException;
    }

    public void setRawErrorPacket(String rawErrorPacket) {
        this.rawErrorPacket = rawErrorPacket;
    }

    public void setRawType(String rawType) {
        this.rawType = rawType;
    }

    @Override
    public CharSequence toXml() {
        return rawErrorPacket;
    }

    /**
     * The type and sequence both come from the setters, so this element reports whatever type and
     * seq were recorded for the raw packet.
     */
    @Override
    public String getType() {
        return rawType;
    }

    @Override
    public String getSeq() {
        return rawSeq;
    }

}
