package com.jalnerex.ehealth.user.xmpp.continuator;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

/**
 * A presence that can carry named properties (info, reject, update_avatar, update_group). The
 * properties travel as a Jive properties extension, i.e. name/value pairs inside the presence.
 */
public class PresenceContinuator extends Presence {

    public PresenceContinuator(Presence.Type type) {
        super(type);
    }

    /**
     * Sets (or replaces) a property of this presence.
     */
    public void setProperty(String name, Object value) {
        JivePropertiesManager.addProperty(this, name, value);
    }
}
