package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Openfire's user search service "search.&lt;domain&gt;" (jabber:iq:search with a data form),
 * which prosody lacks: an external component (XEP-0114) on prosody's component port, as
 * .ci/prosody.cfg.lua declares it. It answers disco#info, the search form (fields Username, search)
 * and a search by user name with one row: email = &lt;username&gt;@&lt;domain&gt;, name = the display name
 * of that account in the backend stand-in (u1_&lt;PortalId&gt; a user, d1_&lt;DoctorId&gt; an expert), else
 * the user name.
 */
public class SearchComponentStub {

    static final String NAME = "search." + ChatEndpoints.XMPP_DOMAIN;
    static final String SECRET = "search-secret";
    private static final Pattern IQ = Pattern.compile("<iq\\b[^>]*?(/>|>.*?</iq>)", Pattern.DOTALL);

    private final BackendStub backend;
    private final Socket socket;
    private final Writer out;

    private SearchComponentStub(BackendStub backend) throws Exception {
        this.backend = backend;
        socket = new Socket(ChatEndpoints.XMPP_HOST, 5347);
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
        send("<stream:stream xmlns='jabber:component:accept' xmlns:stream='http://etherx.jabber.org/streams' to='"
                + NAME + "'>");
        StringBuilder buf = new StringBuilder();
        String id = read(in, buf, Pattern.compile("<stream:stream\\b[^>]*?\\sid=(['\"])([^'\"]+)\\1[^>]*>")).group(2);
        byte[] sha = MessageDigest.getInstance("SHA-1").digest((id + SECRET).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : sha) {
            hex.append(String.format("%02x", b));
        }
        send("<handshake>" + hex + "</handshake>");
        read(in, buf, Pattern.compile("<handshake\\s*/>|<handshake></handshake>"));
        Thread t = new Thread(() -> serve(in, buf), "search-component-stub");
        t.setDaemon(true);
        t.start();
    }

    /** Connects to prosody as the component; the search answers from {@code backend}'s accounts and experts. */
    public static SearchComponentStub start(BackendStub backend) throws Exception {
        return new SearchComponentStub(backend);
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Matcher read(Reader in, StringBuilder buf, Pattern p) throws IOException {
        char[] chunk = new char[4096];
        while (true) {
            Matcher m = p.matcher(buf.toString());
            if (m.find()) {
                buf.delete(0, m.end());
                return m;
            }
            int n = in.read(chunk);
            if (n < 0) {
                throw new IOException("prosody closed the component stream: " + buf);
            }
            buf.append(chunk, 0, n);
        }
    }

    private void serve(Reader in, StringBuilder buf) {
        try {
            while (true) {
                String iq = read(in, buf, IQ).group();
                String reply = answer(attr(iq, "type"), iq);
                send("<iq type='" + (reply.startsWith("<error") ? "error" : "result") + "' id='" + attr(iq, "id")
                        + "' from='" + NAME + "' to='" + attr(iq, "from") + "'>" + reply + "</iq>");
            }
        } catch (IOException e) {
            // stopped
        }
    }

    private String answer(String type, String iq) {
        if (iq.contains("http://jabber.org/protocol/disco#info") && "get".equals(type)) {
            return "<query xmlns='http://jabber.org/protocol/disco#info'><identity category='directory' type='user'"
                    + " name='User Search'/><feature var='jabber:iq:search'/><feature var='jabber:x:data'/></query>";
        }
        if (!iq.contains("jabber:iq:search")) {
            return "<error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>";
        }
        String formType = "<field var='FORM_TYPE' type='hidden'><value>jabber:iq:search</value></field>";
        if ("get".equals(type)) {
            return "<query xmlns='jabber:iq:search'><x xmlns='jabber:x:data' type='form'>" + formType
                    + "<field var='search' type='text-single' label='Search'/>"
                    + "<field var='Username' type='boolean' label='Username'><value>1</value></field></x></query>";
        }
        // Any non-empty search value gives exactly one row, built from the value itself whether or
        // not such a user exists, and the Username field the form sends is never read; Openfire's
        // search service instead matches the value against its users and can answer no row or
        // several.
        Matcher m = Pattern.compile("var=['\"]search['\"][^>]*>\\s*<value>([^<]*)</value>").matcher(iq);
        String user = m.find() ? m.group(1).trim() : "";
        String rows = user.isEmpty() ? "" : "<item><field var='email'><value>" + user + "@" + ChatEndpoints.XMPP_DOMAIN
                + "</value></field><field var='name'><value>" + nameOf(user) + "</value></field></item>";
        return "<query xmlns='jabber:iq:search'><x xmlns='jabber:x:data' type='result'>" + formType
                + "<reported><field var='email' label='Email'/><field var='name' label='Name'/></reported>" + rows
                + "</x></query>";
    }

    private String nameOf(String user) {
        for (JsonObject a : backend.accounts.values()) {
            if (user.equals("u1_" + BackendStub.str(a, "PortalId")) && !BackendStub.str(a, "PersonName").isEmpty()) {
                return BackendStub.str(a, "PersonName");
            }
        }
        for (JsonElement e : backend.seed.getAsJsonArray("experts")) {
            if (user.equals("d1_" + BackendStub.str(e.getAsJsonObject(), "DoctorId"))) {
                return BackendStub.str(e.getAsJsonObject(), "DoctorName");
            }
        }
        return user;
    }

    private static String attr(String iq, String name) {
        Matcher m = Pattern.compile("^<iq\\b[^>]*?\\s" + name + "=(['\"])(.*?)\\1").matcher(iq);
        return m.find() ? m.group(2) : "";
    }

    private synchronized void send(String xml) throws IOException {
        out.write(xml);
        out.flush();
    }
}
