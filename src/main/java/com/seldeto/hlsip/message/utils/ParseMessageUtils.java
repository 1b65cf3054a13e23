package com.seldeto.hlsip.message.utils;

import android.util.Log;

import com.seldeto.hlsip.exception.SipException;
import com.seldeto.hlsip.exception.SipResponseException;
import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packet.message.Header;
import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.packet.system.SystemPacket;
import com.seldeto.hlsip.message.packetx.PacketError;
import com.seldeto.hlsip.message.provider.Provider;
import com.seldeto.hlsip.message.provider.ProviderManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

/**
 * Turns the XML text carried by SIP MESSAGE requests into packets.
 * <p>
 * Two kinds of packet arrive: business messages
 * {@code <MESSAGE Version="1.0"><HEADER MsgType="MSG_UNLOCK_RSP" MsgSeq="12"/><RESULT .../><INFO .../></MESSAGE>},
 * whose provider is found by the type inside MsgType (here "UNLOCK"), and system pushes
 * {@code <pushInfo><serviceType>..</serviceType><msgType>accessconfigupdate</msgType>..</pushInfo>},
 * whose provider is found by the msgType text.
 */
public class ParseMessageUtils {
    private static final String TAG = "ParseMessageUtils";

    /** Type, sequence and provider key read from a packet before the real parse. */
    private static class PacketKey {
        String type;
        String seq;
    }

    /**
     * Moves a parser that is still before the document to the root start tag; fails when the
     * parser is not on a start tag then.
     */
    public static void checkStartTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
            eventType = parser.next();
        }
        if (eventType != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("Packet has no start tag", parser, null);
        }
    }

    /**
     * "MSG_OPPOSITE_DEVICE_RSP" gives "OPPOSITE_DEVICE" (the reverse of how Header writes it).
     */
    public static String getMessageType(String msgType) {
        if (msgType == null) {
            return null;
        }
        String type = msgType;
        if (type.startsWith(Header.MSG_)) {
            type = type.substring(Header.MSG_.length());
        }
        for (Header.Suffix suffix : Header.Suffix.values()) {
            if (type.endsWith(suffix.getName())) {
                type = type.substring(0, type.length() - suffix.getName().length());
                break;
            }
        }
        return type;
    }

    /**
     * The number (user part) of a SIP address: {@code "Name" <sip:8001@10.0.0.1:5060;transport=udp>}
     * gives "8001". A plain number comes back unchanged.
     */
    public static String parseSipCallNum(String num) {
        if (num == null) {
            return null;
        }
        String s = num.trim();
        int lt = s.indexOf('<');
        int gt = s.lastIndexOf('>');
        if (lt >= 0 && gt > lt) {
            s = s.substring(lt + 1, gt).trim();
        }
        String lower = s.toLowerCase();
        if (lower.startsWith("sips:")) {
            s = s.substring(5);
        } else if (lower.startsWith("sip:")) {
            s = s.substring(4);
        } else if (lower.startsWith("tel:")) {
            s = s.substring(4);
        }
        int at = s.indexOf('@');
        if (at >= 0) {
            s = s.substring(0, at);
        }
        int semi = s.indexOf(';');
        if (semi >= 0) {
            s = s.substring(0, semi);
        }
        return s;
    }

    /**
     * A message that could not be delivered: the packet carries the sent text, its type and
     * sequence (so the waiting listener is found) and the SIP response code.
     */
    public static TopPacketElement parseErrorRequest(String msg, String result) {
        return createError(msg, new SipResponseException(result));
    }

    /**
     * @return the packet, a {@link PacketError} when the text is broken, or null when no provider
     * knows the type
     */
    public static TopPacketElement parse(String msg) {
        if (StringUtils.isNullOrEmpty(msg)) {
            return null;
        }
        PacketKey key;
        try {
            key = readKey(msg);
        } catch (Exception e) {
            Log.e(TAG, "packet can not be read: " + msg, e);
            return createError(msg, new SipException());
        }
        if (key.type == null) {
            Log.e(TAG, "packet without type: " + msg);
            return null;
        }
        Provider<MessagePacket> provider = ProviderManager.findTopElementProvider(key.type);
        if (provider == null) {
            Log.w(TAG, "no provider for packet type " + key.type);
            return null;
        }
        try {
            XmlPullParser parser = newParser(msg);
            return provider.parse(parser);
        } catch (Exception e) {
            Log.e(TAG, "packet parse failed: " + msg, e);
            return createError(msg, new SipException());
        }
    }

    private static PacketError createError(String msg, SipException exception) {
        PacketError error = new PacketError();
        error.setRawErrorPacket(msg);
        error.setRawException(exception);
        if (!StringUtils.isNullOrEmpty(msg)) {
            try {
                PacketKey key = readKey(msg);
                error.setRawType(key.type);
                error.setRawSeq(key.seq);
            } catch (Exception e) {
                Log.w(TAG, "error packet can not be read: " + msg);
            }
        }
        return error;
    }

    private static XmlPullParser newParser(String msg) throws XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(msg));
        return parser;
    }

    /**
     * Reads the packet type (and MsgSeq) without building the packet.
     */
    private static PacketKey readKey(String msg) throws XmlPullParserException, IOException {
        PacketKey key = new PacketKey();
        XmlPullParser parser = newParser(msg);
        checkStartTag(parser);
        String root = parser.getName();
        if (MessagePacket.TAG.equals(root)) {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && Header.TAG.equals(parser.getName())) {
                    key.type = getMessageType(parser.getAttributeValue("", "MsgType"));
                    key.seq = parser.getAttributeValue("", "MsgSeq");
                    break;
                }
                eventType = parser.next();
            }
        } else if (SystemPacket.TAG.equals(root)) {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && SystemPacket.ELEMENT_MSG_TYPE.equals(parser.getName())) {
                    String text = parser.nextText();
                    key.type = text == null ? null : text.trim();
                    break;
                }
                eventType = parser.next();
            }
        } else {
            // other packets are keyed by their root tag
            key.type = root;
        }
        return key;
    }
}
