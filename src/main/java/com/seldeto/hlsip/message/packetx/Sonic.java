/*
 * Holds a response message with four optional string fields and writes them, through an info
 * object made once on first use, as the Number, Time, Result and Reason attributes. The info
 * object is an inner class that reads the outer fields only when it serializes, so setters called
 * after getMessageInfo still reach the XML. isOk interprets the Result value.
 */
package com.seldeto.hlsip.message.packetx;

import com.seldeto.hlsip.message.packet.message.Header;
import com.seldeto.hlsip.message.packet.message.Info;
import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.utils.XmlStringBuilder;

/**
 * Sonic (sound-wave pairing) message: on success it carries the account number and a time/token,
 * otherwise a reason. Attribute names match the ones SonicProvider reads.
 */
public class Sonic extends MessagePacket {
    public static final String TYPE = "SONIC";

    private String number;
    private String time;
    /**
     * Serialized as the Result attribute, not under its own name.
     */
    private String value;
    private String reason;
    private SonicInfo mInfo;

    public Sonic() {
        // Gives the RSP suffix, which getMessageType in ParseMessageUtils strips again when the
        // type is read back.
        super(Header.Suffix.RSP);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    /**
     * The Result attribute reports success as "0" (the code Result.isSuccess uses) or "OK".
     */
    public boolean isOk() {
        // A null value is not success; "ok" passes because the second check ignores case.
        return "0".equals(value) || "OK".equalsIgnoreCase(value);
    }

    @Override
    protected Info getMessageInfo() {
        if (mInfo == null) {
            mInfo = new SonicInfo();
        }
        return mInfo;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    private class SonicInfo extends Info {
        @Override
        protected void toPacketAttrs(XmlStringBuilder builder) {
            // optAttribute skips nulls, so unset fields leave no attribute at all.
            builder.optAttribute("Number", number);
            builder.optAttribute("Time", time);
            builder.optAttribute("Result", value);
            builder.optAttribute("Reason", reason);
        }
    }
}
