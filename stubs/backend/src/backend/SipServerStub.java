/*
 * A daemon thread reads datagrams into one reused 64 KB buffer until stop closes the socket. A
 * request gets the sender's address stamped on its top Via (received, rport) and goes to register
 * or forwardRequest. A response drops its top Via and goes to the next one, or is not sent if none
 * is left. Bindings hold an absolute expiry that contactOf checks, and issued nonces are kept, so
 * a REGISTER citing one skips the challenge.
 */
package backend;

import org.zoolu.sip.address.SipURL;
import org.zoolu.sip.message.BaseMessageFactory;
import org.zoolu.sip.message.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the talkback platform's SIP server (the app's outerTalkbackSipIp/Port/Domain): a
 * registrar and stateless proxy over UDP on loopback. REGISTER is answered with a digest challenge
 * (realm: the domain), then checked against the account's password (passwords: account to
 * password, e.g. the backend's accounts; null for an unknown one): a wrong one gets 403, a right
 * one binds the account to its Contact for the time asked (Expires 0 removes it). Other requests
 * go to the binding of their URI's user (INVITE, CANCEL, MESSAGE … to sip:user@domain), or, for a
 * URI with a loopback host and port (in-dialog requests to a Contact), straight there; responses
 * go back along their Via. The SIP message classes are those of the MjSip stand-in (stubs/lib).
 */
public final class SipServerStub {

    private final DatagramSocket socket;
    private final String domain;
    private final Function<String, String> passwords;
    private final Map<String, Binding> bindings = new ConcurrentHashMap<>();
    private final Set<String> nonces = ConcurrentHashMap.newKeySet();

    private static final class Binding {
        final String contact;
        final long until;

        Binding(String contact, long until) {
            this.contact = contact;
            this.until = until;
        }
    }

    private SipServerStub(int port, String domain, Function<String, String> passwords) throws IOException {
        this.domain = domain;
        this.passwords = passwords;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(this::receive, "sip-server-stub");
        t.setDaemon(true);
        t.start();
    }

    /** Starts on the loopback port (0: any free one) for the domain. */
    public static SipServerStub start(int port, String domain, Function<String, String> passwords) throws IOException {
        return new SipServerStub(port, domain, passwords);
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String domain() {
        return domain;
    }

    /** The Contact the account is registered at now, or null. */
    public String contactOf(String account) {
        Binding b = bindings.get(account);
        return b != null && b.until > System.currentTimeMillis() ? b.contact : null;
    }

    public void stop() {
        socket.close();
    }

    private void receive() {
        byte[] buf = new byte[65535];
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (IOException e) {
                return;
            }
            Message msg = Message.parse(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
            if (msg == null) continue;
            try {
                if (msg.isResponse()) {
                    forwardResponse(msg);
                } else {
                    String via = msg.getHeader("Via");
                    msg.setHeader("Via", via.replace(";rport", "") + ";received=" + p.getAddress().getHostAddress()
                            + ";rport=" + p.getPort());
                    if (msg.isRegister()) register(msg);
                    else forwardRequest(msg);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void send(Message msg, String host, int port) {
        byte[] data = msg.toString().getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
        } catch (IOException e) {
            System.err.println("sip-server-stub: send to " + host + ":" + port + " failed: " + e);
        }
    }

    private void respond(Message req, int code, String header, String value) {
        Message resp = BaseMessageFactory.createResponse(req, code, null, null);
        if (header != null) resp.addHeader(header, value);
        send(resp, resp.getRemoteAddress().getAddress(), resp.getRemoteAddress().getPort());
    }

    private void register(Message req) {
        String auth = req.getHeader("Authorization");
        if (auth == null || !nonces.contains(String.valueOf(param(auth, "nonce")))) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            nonces.add(nonce);
            respond(req, 401, "WWW-Authenticate", "Digest realm=\"" + domain + "\", nonce=\"" + nonce + "\", algorithm=MD5");
            return;
        }
        String user = param(auth, "username");
        String password = user != null ? passwords.apply(user) : null;
        String ha1 = md5(user + ":" + param(auth, "realm") + ":" + password);
        String ha2 = md5("REGISTER:" + param(auth, "uri"));
        String qop = param(auth, "qop");
        String expected = qop != null
                ? md5(ha1 + ":" + param(auth, "nonce") + ":" + param(auth, "nc") + ":" + param(auth, "cnonce") + ":" + qop + ":" + ha2)
                : md5(ha1 + ":" + param(auth, "nonce") + ":" + ha2);
        String toUser = new SipURL(req.getToHeader().getNameAddress().getAddress().toString()).getUserName();
        if (password == null || !expected.equals(param(auth, "response")) || !user.equals(toUser)) {
            respond(req, 403, null, null);
            return;
        }
        String expires = req.getHeader("Expires");
        int seconds = expires != null ? Integer.parseInt(expires.trim()) : 3600;
        String contact = req.getHeader("Contact");
        if (seconds == 0 || contact == null) {
            bindings.remove(user);
        } else {
            // Keeps one binding per account, so a new Contact replaces the old one and the 200 OK
            // lists only the Contact just sent, unlike an RFC 3261 registrar, which can hold
            // several contacts per address of record and lists all current ones in its 200 OK.
            bindings.put(user, new Binding(new org.zoolu.sip.address.NameAddress(contact).getAddress().toString(),
                    System.currentTimeMillis() + seconds * 1000L));
        }
        Message ok = BaseMessageFactory.createResponse(req, 200, null, null);
        if (seconds > 0 && contact != null) ok.addHeader("Contact", contact);
        ok.addHeader("Expires", String.valueOf(seconds));
        send(ok, ok.getRemoteAddress().getAddress(), ok.getRemoteAddress().getPort());
    }

    private void forwardRequest(Message req) {
        SipURL uri = new SipURL(req.getRequestUri());
        String target;
        if (uri.getPort() > 0 && isLoopback(uri.getHost()) && uri.getPort() != port()) {
            target = uri.toString();
        } else {
            target = contactOf(uri.getUserName());
            if (target == null) {
                if (!req.isAck()) respond(req, 404, null, null);
                return;
            }
            req.setRequestUri(target);
        }
        SipURL to = new SipURL(target);
        // Pushes its own Via but leaves Max-Forwards as received, unlike an RFC 3261 proxy, which
        // must decrement it before forwarding.
        req.addHeaderFirst("Via", "SIP/2.0/UDP 127.0.0.1:" + port() + ";branch=z9hG4bK" + md5(req.getBranch() + "stub").substring(0, 16));
        send(req, to.getHost(), to.getPort() > 0 ? to.getPort() : 5060);
    }

    private void forwardResponse(Message resp) {
        resp.removeFirstHeader("Via");
        if (resp.getHeader("Via") == null) return;
        org.zoolu.net.SocketAddress next = resp.getViaAddress();
        send(resp, next.getAddress(), next.getPort());
    }

    private static boolean isLoopback(String host) {
        try {
            return InetAddress.getByName(host).isLoopbackAddress();
        } catch (IOException e) {
            return false;
        }
    }

    private static String param(String header, String name) {
        for (String part : header.replaceFirst("^\\s*Digest\\s+", "").split(",")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(name)) return kv[1].trim().replace("\"", "");
        }
        return null;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
