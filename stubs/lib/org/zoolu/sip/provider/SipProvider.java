// Stand-in for MjSip (org.zoolu.*), which is not served: a small SIP stack over UDP written from the
// talkback library's calls (REGISTER, INVITE/180/183/200/ACK, BYE, CANCEL, re-INVITE, MESSAGE),
// used on loopback against the SIP server stand-in (stubs/backend SipServerStub).
package org.zoolu.sip.provider;

import org.zoolu.net.SocketAddress;
import org.zoolu.sip.address.SipURL;
import org.zoolu.sip.message.Message;
import org.zoolu.sip.transaction.TransactionClient;
import org.zoolu.tools.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One UDP socket of the user agent and a thread that reads it. A response goes to the client
 * transaction of its branch; a request to the dialog (call) of its Call-ID, else to the request
 * processor. Requests go out to the outbound proxy when one is set, else to their URI's host.
 */
public class SipProvider {
    private final String viaAddress;
    private final DatagramSocket socket;
    private final Log log = new Log();
    private volatile SocketAddress outboundProxy;
    private volatile SipProviderListener requestProcessor;
    private volatile boolean halted;
    private final Map<String, TransactionClient> clients = new ConcurrentHashMap<String, TransactionClient>();
    private final Map<String, SipProviderListener> dialogs = new ConcurrentHashMap<String, SipProviderListener>();
    /** The last answer to each request received lately (branch + method), to send again on a repeat. */
    private final Map<String, Message> answered = Collections.synchronizedMap(new LinkedHashMap<String, Message>() {
        protected boolean removeEldestEntry(Map.Entry<String, Message> e) {
            return size() > 200;
        }
    });

    /**
     * viaAddress: the address written in Via and Contact; port: the UDP port (0: any free one);
     * transports: only "udp"; ifaddr: the address the socket binds to.
     */
    public SipProvider(String viaAddress, int port, String[] transports, String ifaddr) {
        this.viaAddress = viaAddress;
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(ifaddr != null ? ifaddr : viaAddress), port));
        } catch (IOException e) {
            throw new IllegalStateException("SIP port " + port + ": " + e.getMessage(), e);
        }
        Thread reader = new Thread(this::receive, "SipProvider:" + socket.getLocalPort());
        reader.setDaemon(true);
        reader.start();
    }

    public String getViaAddress() {
        return viaAddress;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public Log getLog() {
        return log;
    }

    public void setOutboundProxy(SocketAddress proxy) {
        this.outboundProxy = proxy;
    }

    /** Takes the requests that no dialog takes. */
    public void setRequestProcessor(SipProviderListener processor) {
        this.requestProcessor = processor;
    }

    public void addClientTransaction(TransactionClient tc) {
        clients.put(tc.getKey(), tc);
    }

    public void removeClientTransaction(TransactionClient tc) {
        clients.remove(tc.getKey());
    }

    /** Routes the requests and the stray responses of this Call-ID to listener. */
    public void addDialog(String callId, SipProviderListener listener) {
        dialogs.put(callId, listener);
    }

    public void rememberResponse(Message req, Message resp) {
        answered.put(req.getBranch() + " " + req.getMethod(), resp);
    }

    /** Sends a message: a response to its request's Via, a request to the proxy or its URI. */
    public void sendMessage(Message msg) {
        if (halted) return;
        SocketAddress to;
        if (msg.isResponse()) {
            to = msg.getRemoteAddress() != null ? msg.getRemoteAddress() : msg.getViaAddress();
        } else if (outboundProxy != null) {
            to = outboundProxy;
        } else {
            SipURL uri = new SipURL(msg.getRequestUri());
            to = new SocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : SipStack.default_port);
        }
        byte[] data = msg.toString().getBytes(StandardCharsets.UTF_8);
        log.println("send to " + to + ":\n" + msg, 1);
        try {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(to.getAddress()), to.getPort()));
        } catch (IOException e) {
            log.println("send failed: " + e, 1);
        }
    }

    private void receive() {
        byte[] buf = new byte[65535];
        while (!halted) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                if (halted) return;
                continue;
            }
            Message msg = Message.parse(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            if (msg == null) continue;
            msg.setRemoteAddress(new SocketAddress(packet.getAddress().getHostAddress(), packet.getPort()));
            log.println("received:\n" + msg, 1);
            processReceivedMessage(msg);
        }
    }

    /** Hands a received message to its transaction, its dialog or the request processor. */
    public void processReceivedMessage(Message msg) {
        try {
            dispatch(msg);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void dispatch(Message msg) {
        if (msg.isResponse()) {
            TransactionClient tc = clients.get(msg.getBranch() + " " + msg.getMethod());
            if (tc != null) {
                tc.onReceivedResponse(msg);
            } else {
                SipProviderListener dialog = dialogs.get(msg.getCallId());
                if (dialog != null) dialog.onReceivedMessage(this, msg);
            }
            return;
        }
        if (!msg.isAck()) {
            String key = msg.getBranch() + " " + msg.getMethod();
            if (answered.containsKey(key)) {
                Message last = answered.get(key);
                if (last != null) sendMessage(last);
                return;
            }
            answered.put(key, null);
        }
        SipProviderListener dialog = dialogs.get(msg.getCallId());
        if (dialog != null) dialog.onReceivedMessage(this, msg);
        else if (requestProcessor != null) requestProcessor.onReceivedMessage(this, msg);
    }

    /** Closes the socket; nothing is sent or received after. */
    public void halt() {
        halted = true;
        socket.close();
        clients.clear();
        dialogs.clear();
    }
}
