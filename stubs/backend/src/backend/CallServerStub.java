package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the call server (AvOperationManager's server): the real one can't be had. It speaks
 * the line protocol of the native SIP stand-in (stubs/native/hlsip.c) over TCP on loopback: an
 * account logs in with REGISTER (any password the app was given), another account (a doctor, driven
 * by a test) invites it, the app answers or hangs up, either side ends the call. A SIP MESSAGE (XML
 * text) is passed on to the account it is for; a doctor's invite for an order is preceded by his
 * OPPOSITE_DEVICE notice that names the order.
 */
public class CallServerStub {

    private final ServerSocket server;
    private final Map<String, Socket> online = new ConcurrentHashMap<>();
    private final Map<Integer, String> calls = new ConcurrentHashMap<>();
    private final AtomicInteger nextCall = new AtomicInteger(1000);

    private CallServerStub(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "call-server-stub");
        t.setDaemon(true);
        t.start();
    }

    public static CallServerStub start(int port) throws IOException {
        return new CallServerStub(port);
    }

    public int port() {
        return server.getLocalPort();
    }

    public boolean isOnline(String account) {
        return online.containsKey(account);
    }

    /** A call from {@code from} to a logged-in account: returns the call id, or -1 when it is offline. */
    public int invite(String from, String to) {
        int id = nextCall.getAndIncrement();
        calls.put(id, to);
        return send(to, "INVITE " + id + " 3 " + from) ? id : -1;
    }

    /** A call for an inquiry: the doctor's device notice with the order's id, then his invite. */
    public int invite(String from, String to, String orderId) {
        send(to, "MESSAGE " + from + " <MESSAGE Version=\"1.0\"><HEADER MsgType=\"MSG_OPPOSITE_DEVICE_NOTIFY\" MsgSeq=\""
                + nextCall.get() + "\"/><INFO screenWidth=\"720\" screenHeight=\"1280\" screenOrientation=\"1\" orderId=\""
                + orderId + "\"/></MESSAGE>");
        return invite(from, to);
    }

    /** The caller hangs up. */
    public void bye(int id) {
        String to = calls.remove(id);
        if (to != null) {
            send(to, "BYE " + id);
        }
    }

    public boolean isInCall(int id) {
        return calls.containsKey(id);
    }

    public void stop() {
        try {
            server.close();
            for (Socket s : online.values()) {
                s.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private boolean send(String account, String line) {
        Socket s = online.get(account);
        if (s == null) {
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            synchronized (s) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            online.remove(account, s);
            return false;
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "call-server-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        String account = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] w = line.split(" ", 4);
                switch (w[0]) {
                    case "REGISTER":
                        account = w.length > 2 && !w[1].isEmpty() && !w[2].isEmpty() ? w[1] : null;
                        if (account != null) {
                            online.put(account, s);
                        }
                        replyOn(s, "REGISTERED " + (account != null ? "200" : "403"));
                        break;
                    case "UNREGISTER":
                        online.remove(account, s);
                        break;
                    case "ANSWER":
                        if (calls.containsKey(Integer.parseInt(w[1]))) {
                            replyOn(s, "ACCEPTED " + w[1]);
                        }
                        break;
                    case "MESSAGE":
                        if (w.length > 2 && account != null) {
                            send(w[1], "MESSAGE " + account + " " + line.substring(w[0].length() + w[1].length() + 2));
                        }
                        break;
                    case "HANGUP":
                    case "BUSY":
                        calls.remove(Integer.parseInt(w[1]));
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the connection ends; the account goes offline
        } finally {
            if (account != null) {
                online.remove(account, s);
            }
        }
    }

    private static void replyOn(Socket s, String line) throws IOException {
        synchronized (s) {
            s.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().flush();
        }
    }
}
