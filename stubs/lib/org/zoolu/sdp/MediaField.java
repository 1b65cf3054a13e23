// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sdp;

import java.util.Arrays;
import java.util.Vector;

/** An SDP media line "m=media port[/count] transport format...". */
public class MediaField {
    private final String media;
    private int port;
    private int num;
    private final String transport;
    private final Vector<String> formats;

    public MediaField(String media, int port, int num, String transport, Vector<String> formats) {
        this.media = media;
        this.port = port;
        this.num = num;
        this.transport = transport;
        this.formats = new Vector<String>(formats);
    }

    /** formats: one or more formats separated by spaces. */
    public MediaField(String media, int port, int num, String transport, String formats) {
        this(media, port, num, transport, new Vector<String>(Arrays.asList(formats.trim().split("\\s+"))));
    }

    /** Parses the text after "m=". */
    static MediaField parse(String text) {
        String[] w = text.trim().split("\\s+");
        String[] port = w[1].split("/");
        Vector<String> formats = new Vector<String>(Arrays.asList(w).subList(3, w.length));
        return new MediaField(w[0], Integer.parseInt(port[0]), port.length > 1 ? Integer.parseInt(port[1]) : 0, w[2], formats);
    }

    public String getMedia() {
        return media;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port, int num) {
        this.port = port;
        this.num = num;
    }

    public String getTransport() {
        return transport;
    }

    public Vector<String> getFormatList() {
        return formats;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("m=").append(media).append(' ').append(port);
        if (num > 1) sb.append('/').append(num);
        sb.append(' ').append(transport);
        for (String f : formats) sb.append(' ').append(f);
        return sb.append("\r\n").toString();
    }
}
