/*
 * Static helpers that read fields from an incoming Smack message. The numeric type, service type
 * and service log id are found by turning the message into its XML text and looking the property
 * up through PullPacket. The send time is taken from a delay extension, and a sender address is
 * reduced to a lowercase bare JID. The lookups catch their own exceptions and fall back to 0, null
 * or the current time.
 */
package com.jalnerex.ehealth.user.xmpp.messageHandle;

import android.text.TextUtils;
import android.util.Log;

import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.xmpp.PullPacket;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.delay.packet.DelayInfo;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

public class HandleToMessage {


    static String TAG = "HandleToMessage";

    /**
     * Returns 0 when the property is missing, empty or not a whole number, for example "abc" or
     * "1.5"; the log message treats 0 as a text message.
     */
    public static int getMessageType(Message message) {
        int type = 0;
        try {
            // The message is turned into text and looked up twice, once for the null test and once
            // for the value.
            if (PullPacket.getValue(message.toString(), "type") != null) {
                String t = PullPacket.getValue(message.toString(), "type").toString();
                if (!TextUtils.isEmpty(t)) {
                    try {
                        type = Integer.parseInt(t);
                    } catch (Exception e) {
                        Log.e(TAG, "消息的type Property不是数字，默认当作文本消息");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(TAG, "" + type);
        return type;
    }

    /**
     * Returns null when the property is missing or the lookup throws; callers must handle null.
     */
    public static String getMessageServiceType(Message message) {
        String serviceType = null;
        try {
            if (PullPacket.getValue(message.toString(), "serviceType") != null) {
                serviceType = PullPacket.getValue(message.toString(), "serviceType").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (serviceType != null) {
            Log.e(TAG, serviceType);
        }
        return serviceType;
    }

    public static String getMessageServiceId(Message message) {
        String serviceId = null;
        try {
            if (PullPacket.getValue(message.toString(), "serviceLogId") != null) {
                serviceId = PullPacket.getValue(message.toString(), "serviceLogId").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (serviceId != null) {
            Log.e(TAG, serviceId);
        }
        return serviceId;
    }

    /**
     * Uses the urn:xmpp:delay stamp first, then the jabber:x:delay extension if it is one of the
     * two delay classes; a message with neither gets the current time.
     */
    public static long getTimespan(Message message) {
        long timespan = System.currentTimeMillis();
        DelayInfo timestamp = (DelayInfo) message.getExtension("delay", "urn:xmpp:delay");
        if (timestamp == null) {
            PacketExtension p = message.getExtension("x", "jabber:x:delay");

            if (p != null) {
                if (p instanceof DelayInfo) {
                    timestamp = (DelayInfo) p;

                    timespan = timestamp.getStamp().getTime();
                } else if (p instanceof DelayInformation) {
                    DelayInformation info = (DelayInformation) p;

                    timespan = info.getStamp().getTime();
                }
            }

        } else {
            timespan = timestamp.getStamp().getTime();
        }
        return timespan;
    }

    /**
     * A null or empty sender, or one equal to the account suffix minus its first character, maps
     * to "system"; otherwise the resource is dropped and the rest lowercased, so
     * "Alice@Host/Phone" becomes "alice@host".
     */
    public static String getShortJID(String from) {
        if (from == null || from.length() == 0
                || XmppAccountHelper.ACCOUNT_SUFFIX.substring(1).equals(from)) {
            return "system";
        }
        return from.split("/")[0].toLowerCase();
    }
}
