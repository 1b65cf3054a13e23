// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sdp;

import java.util.Iterator;
import java.util.Vector;

/** A session description (SDP, RFC 4566): origin, name, connection, time and media sections. */
public class SessionDescriptor {
    private OriginField origin;
    private SessionNameField name;
    private ConnectionField connection;
    private TimeField time;
    private final Vector<MediaDescriptor> media = new Vector<MediaDescriptor>();

    public SessionDescriptor(OriginField origin, SessionNameField name, ConnectionField connection, TimeField time) {
        this.origin = origin;
        this.name = name;
        this.connection = connection;
        this.time = time;
    }

    public SessionDescriptor(SessionDescriptor sd) {
        this(sd.origin, sd.name, sd.connection, sd.time);
        for (MediaDescriptor md : sd.media) media.add(md.copy());
    }

    /** Parses an SDP text. */
    public SessionDescriptor(String sdp) {
        time = new TimeField();
        MediaField m = null;
        ConnectionField mc = null;
        Vector<AttributeField> ma = null;
        for (String line : sdp.split("\\r?\\n")) {
            if (line.length() < 2 || line.charAt(1) != '=') continue;
            String value = line.substring(2).trim();
            switch (line.charAt(0)) {
                case 'o': origin = OriginField.parse(value); break;
                case 's': name = new SessionNameField(value); break;
                case 'c':
                    if (m == null) connection = ConnectionField.parse(value);
                    else mc = ConnectionField.parse(value);
                    break;
                case 'm':
                    if (m != null) media.add(new MediaDescriptor(m, mc, ma));
                    m = MediaField.parse(value);
                    mc = null;
                    ma = new Vector<AttributeField>();
                    break;
                case 'a':
                    if (m != null) ma.add(AttributeField.parse(value));
                    break;
                default:
                    break;
            }
        }
        if (m != null) media.add(new MediaDescriptor(m, mc, ma));
        if (name == null) name = new SessionNameField("-");
    }

    public OriginField getOrigin() {
        return origin;
    }

    public ConnectionField getConnection() {
        return connection;
    }

    /** The first media section of this type ("audio", "video"), or null. */
    public MediaDescriptor getMediaDescriptor(String type) {
        for (MediaDescriptor md : media) {
            if (md.getMedia().getMedia().equals(type)) return md;
        }
        return null;
    }

    public Vector<MediaDescriptor> getMediaDescriptors() {
        return media;
    }

    public void addMedia(MediaField mediaField, Vector<AttributeField> attributes) {
        media.add(new MediaDescriptor(mediaField, null, attributes));
    }

    public void addMediaDescriptor(MediaDescriptor md) {
        media.add(md);
    }

    /** Removes every media section of this type. */
    public void removeMediaDescriptor(String type) {
        for (Iterator<MediaDescriptor> i = media.iterator(); i.hasNext(); ) {
            if (i.next().getMedia().getMedia().equals(type)) i.remove();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("v=0\r\n");
        if (origin != null) sb.append(origin);
        sb.append(name);
        if (connection != null) sb.append(connection);
        sb.append(time);
        for (MediaDescriptor md : media) sb.append(md);
        return sb.toString();
    }
}
