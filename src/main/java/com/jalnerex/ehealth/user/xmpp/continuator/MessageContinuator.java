package com.jalnerex.ehealth.user.xmpp.continuator;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

/**
 * A chat message that can carry named properties (type, serviceLogId, serviceType ...). The
 * properties travel as a Jive properties extension, i.e. name/value pairs inside the message.
 */
public class MessageContinuator extends Message {

    public MessageContinuator(String to, Message.Type type) {
        super(to, type);
    }

    /**
     * Sets (or replaces) a property of this message.
     */
    public void setProperty(String name, Object value) {
        JivePropertiesManager.addProperty(this, name, value);
    }
}
