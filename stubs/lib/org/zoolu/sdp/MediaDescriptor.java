// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sdp;

import java.util.Iterator;
import java.util.Vector;

/** One media section of an SDP: its m= line, an optional c= line and its a= lines. */
public class MediaDescriptor {
    private static final String[] DIRECTIONS = {"sendrecv", "sendonly", "recvonly", "inactive"};
    private final MediaField media;
    private final ConnectionField connection;
    private final Vector<AttributeField> attributes;

    public MediaDescriptor(MediaField media, ConnectionField connection, Vector<AttributeField> attributes) {
        this.media = media;
        this.connection = connection;
        this.attributes = attributes != null ? new Vector<AttributeField>(attributes) : new Vector<AttributeField>();
    }

    public MediaField getMedia() {
        return media;
    }

    public ConnectionField getConnection() {
        return connection;
    }

    /** The section's attributes, as held (changes to the vector change the section). */
    public Vector<AttributeField> getAttributes() {
        return attributes;
    }

    /** The first attribute with this name, or null. */
    public AttributeField getAttribute(String name) {
        for (AttributeField a : attributes) {
            if (a.getAttributeName().equals(name)) return a;
        }
        return null;
    }

    public void addAttribute(AttributeField attribute) {
        attributes.add(attribute);
    }

    /** Removes the direction attributes (sendrecv, sendonly, recvonly, inactive). */
    public void removeDirect() {
        for (Iterator<AttributeField> i = attributes.iterator(); i.hasNext(); ) {
            String name = i.next().getAttributeName();
            for (String d : DIRECTIONS) {
                if (d.equals(name)) {
                    i.remove();
                    break;
                }
            }
        }
    }

    MediaDescriptor copy() {
        Vector<AttributeField> copies = new Vector<AttributeField>();
        for (AttributeField a : attributes) copies.add(new AttributeField(a.getAttributeName(), a.getAttributeValue()));
        MediaField m = media;
        return new MediaDescriptor(new MediaField(m.getMedia(), m.getPort(), 0, m.getTransport(), m.getFormatList()), connection, copies);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(media.toString());
        if (connection != null) sb.append(connection);
        for (AttributeField a : attributes) sb.append(a);
        return sb.toString();
    }
}
