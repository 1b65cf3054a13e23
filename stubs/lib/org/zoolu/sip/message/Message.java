// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.message;

import org.zoolu.net.SocketAddress;
import org.zoolu.sip.header.FromHeader;
import org.zoolu.sip.header.PAssertedIdentityHeader;
import org.zoolu.sip.header.StatusLine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** A SIP request or response: first line, headers in order, body. */
public class Message {
    private String firstLine;
    private final List<String[]> headers = new ArrayList<String[]>();
    private String body;
    private SocketAddress remoteAddress;

    public Message(String firstLine) {
        this.firstLine = firstLine;
    }

    /** Parses a datagram's text; null when it is not a SIP message. */
    public static Message parse(String text) {
        int end = text.indexOf("\r\n\r\n");
        int skip = 4;
        if (end < 0) {
            end = text.indexOf("\n\n");
            skip = 2;
        }
        String head = end >= 0 ? text.substring(0, end) : text;
        String[] lines = head.split("\r?\n");
        if (lines.length == 0 || !(lines[0].startsWith("SIP/2.0 ") || lines[0].endsWith(" SIP/2.0"))) return null;
        Message msg = new Message(lines[0].trim());
        String[] last = null;
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i];
            if ((line.startsWith(" ") || line.startsWith("\t")) && last != null) {
                last[1] = last[1] + " " + line.trim();
                continue;
            }
            int colon = line.indexOf(':');
            if (colon <= 0) continue;
            last = new String[]{fullName(line.substring(0, colon).trim()), line.substring(colon + 1).trim()};
            msg.headers.add(last);
        }
        if (end >= 0 && end + skip < text.length()) msg.body = text.substring(end + skip);
        return msg;
    }

    private static String fullName(String name) {
        if (name.length() != 1) return name;
        switch (Character.toLowerCase(name.charAt(0))) {
            case 'v': return "Via";
            case 'f': return "From";
            case 't': return "To";
            case 'i': return "Call-ID";
            case 'm': return "Contact";
            case 'l': return "Content-Length";
            case 'c': return "Content-Type";
            case 'r': return "Refer-To";
            case 'o': return "Event";
            default: return name;
        }
    }

    public boolean isRequest() {
        return !firstLine.startsWith("SIP/2.0 ");
    }

    public boolean isResponse() {
        return !isRequest();
    }

    /** The request's method, or the method of the request a response answers (from CSeq). */
    public String getMethod() {
        return isRequest() ? firstLine.substring(0, firstLine.indexOf(' ')) : getCSeqMethod();
    }

    public String getRequestUri() {
        String[] w = firstLine.split(" ");
        return w[1];
    }

    public StatusLine getStatusLine() {
        if (isRequest()) return null;
        String[] w = firstLine.split(" ", 3);
        return new StatusLine(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "");
    }

    public boolean isInvite() { return isRequest() && "INVITE".equals(getMethod()); }
    public boolean isAck() { return isRequest() && "ACK".equals(getMethod()); }
    public boolean isBye() { return isRequest() && "BYE".equals(getMethod()); }
    public boolean isCancel() { return isRequest() && "CANCEL".equals(getMethod()); }
    public boolean isRegister() { return isRequest() && "REGISTER".equals(getMethod()); }
    public boolean isNotify() { return isRequest() && "NOTIFY".equals(getMethod()); }
    public boolean isMessage() { return isRequest() && "MESSAGE".equals(getMethod()); }
    public boolean isOptions() { return isRequest() && "OPTIONS".equals(getMethod()); }
    /** The same as isOptions. */
    public boolean isOption() { return isOptions(); }
    public boolean isInfo() { return isRequest() && "INFO".equals(getMethod()); }
    public boolean isUpdate() { return isRequest() && "UPDATE".equals(getMethod()); }
    public boolean isRefer() { return isRequest() && "REFER".equals(getMethod()); }

    // ---- headers

    /** The first value of the header, or null. */
    public String getHeader(String name) {
        for (String[] h : headers) {
            if (h[0].equalsIgnoreCase(name)) return h[1];
        }
        return null;
    }

    public List<String> getHeaders(String name) {
        List<String> values = new ArrayList<String>();
        for (String[] h : headers) {
            if (h[0].equalsIgnoreCase(name)) values.add(h[1]);
        }
        return values;
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** Adds the header before all others (a Via that a proxy puts on top). */
    public void addHeaderFirst(String name, String value) {
        headers.add(0, new String[]{name, value});
    }

    /** Replaces every header of this name with one of this value (or removes them for null). */
    public void setHeader(String name, String value) {
        int at = -1;
        for (Iterator<String[]> i = headers.iterator(); i.hasNext(); ) {
            String[] h = i.next();
            if (h[0].equalsIgnoreCase(name)) {
                if (at < 0) at = headers.indexOf(h);
                i.remove();
            }
        }
        if (value != null) headers.add(at >= 0 ? at : headers.size(), new String[]{name, value});
    }

    /** Removes the first header of this name (the top Via a proxy takes off). */
    public void removeFirstHeader(String name) {
        for (Iterator<String[]> i = headers.iterator(); i.hasNext(); ) {
            if (i.next()[0].equalsIgnoreCase(name)) {
                i.remove();
                return;
            }
        }
    }

    public String getCallId() {
        return getHeader("Call-ID");
    }

    public long getCSeqNumber() {
        String cseq = getHeader("CSeq");
        return cseq == null ? 0 : Long.parseLong(cseq.trim().split("\\s+")[0]);
    }

    public String getCSeqMethod() {
        String cseq = getHeader("CSeq");
        return cseq == null ? null : cseq.trim().split("\\s+")[1];
    }

    /** The branch of the top Via. */
    public String getBranch() {
        return viaParam("branch");
    }

    /** A parameter of the top Via, or null. */
    public String viaParam(String name) {
        String via = getHeader("Via");
        if (via == null) return null;
        for (String p : via.split(";")) {
            p = p.trim();
            if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
        }
        return null;
    }

    /** Where a response to this request goes: the top Via's sent-by, or its received/rport. */
    public SocketAddress getViaAddress() {
        String via = getHeader("Via");
        String sentBy = via.split(";")[0].trim().split("\\s+")[1];
        int colon = sentBy.lastIndexOf(':');
        String host = colon >= 0 ? sentBy.substring(0, colon) : sentBy;
        int port = colon >= 0 ? Integer.parseInt(sentBy.substring(colon + 1)) : 5060;
        String received = viaParam("received");
        String rport = viaParam("rport");
        if (received != null) host = received;
        if (rport != null && rport.length() > 0) port = Integer.parseInt(rport);
        return new SocketAddress(host, port);
    }

    public FromHeader getFromHeader() {
        String from = getHeader("From");
        return from == null ? null : new FromHeader(from);
    }

    public FromHeader getToHeader() {
        String to = getHeader("To");
        return to == null ? null : new FromHeader(to);
    }

    /** The P-Asserted-Identity headers, or null when there are none. */
    public Vector<PAssertedIdentityHeader> getPAssertedIdentityHeaders() {
        Vector<PAssertedIdentityHeader> v = new Vector<PAssertedIdentityHeader>();
        for (String value : getHeaders("P-Asserted-Identity")) {
            for (String one : value.split(",")) v.add(new PAssertedIdentityHeader(one.trim()));
        }
        return v.isEmpty() ? null : v;
    }

    // ---- body

    public String getBody() {
        return body;
    }

    public boolean hasBody() {
        return body != null && body.length() > 0;
    }

    public void setBody(String contentType, String body) {
        this.body = body;
        setHeader("Content-Type", body != null ? contentType : null);
    }

    // ---- transport

    /** Where this message came from (set by the provider that received it). */
    public SocketAddress getRemoteAddress() {
        return remoteAddress;
    }

    public void setRemoteAddress(SocketAddress remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setRequestUri(String uri) {
        String[] w = firstLine.split(" ");
        firstLine = w[0] + " " + uri + " " + w[2];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(firstLine).append("\r\n");
        for (String[] h : headers) {
            if (!h[0].equalsIgnoreCase("Content-Length")) sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
        }
        byte[] b = body == null ? new byte[0] : body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        sb.append("Content-Length: ").append(b.length).append("\r\n\r\n");
        if (body != null) sb.append(body);
        return sb.toString();
    }
}
