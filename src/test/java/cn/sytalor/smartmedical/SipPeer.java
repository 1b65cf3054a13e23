/*
 * Plays the other party of SIP calls in the tests. It opens its own UDP SipProvider on a loopback
 * port, with the server stub as its outbound proxy, and registers its account in the constructor.
 * After that it can dial out or take incoming INVITEs. Each call callback becomes a short string
 * on the events queue, which tests read one at a time with next(). The current call and the last
 * INVITE are volatile because the callbacks run on the provider's threads while the test thread
 * reads them.
 */
package cn.sytalor.smartmedical;

import backend.SipServerStub;

import com.ralmenix.talkback.sip.sipua.RegisterAgent;
import com.ralmenix.talkback.sip.sipua.RegisterAgentListener;
import com.ralmenix.talkback.sip.sipua.UserAgentProfile;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.zoolu.net.SocketAddress;
import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.call.Call;
import org.zoolu.sip.call.CallListenerAdapter;
import org.zoolu.sip.call.ExtendedCall;
import org.zoolu.sip.message.Message;
import org.zoolu.sip.provider.SipProvider;
import org.zoolu.sip.provider.SipProviderListener;

/**
 * The other party of a call in the tests: a second account on the SIP server stand-in, with a
 * SIP user agent of its own (the MjSip stand-in), which registers, calls, answers, rejects and
 * hangs up, and reports what happens to its call ("incoming", "ringing", "accepted", "closing",
 * "canceled", "refused 486" …).
 */
class SipPeer extends CallListenerAdapter implements SipProviderListener {
    /** An offer or answer with voice (PCMA) and video (H264). */
    static final String SDP = "v=0\r\no=peer 1 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
            + "m=audio 20000 RTP/AVP 8 101\r\na=rtpmap:8 PCMA/8000\r\na=rtpmap:101 telephone-event/8000\r\na=sendrecv\r\n"
            + "m=video 20002 RTP/AVP 99\r\na=rtpmap:99 H264/90000\r\na=fmtp:99 profile-level-id=420815\r\na=sendrecv\r\n";
    /** An offer with voice only. */
    static final String VOICE_SDP = SDP.substring(0, SDP.indexOf("m=video"));

    final String account;
    private final String domain;
    private final String password;
    final SipProvider provider;
    /**
     * Filled by the callbacks below in the order they fire; the queue is unbounded, so events that
     * no test reads simply stay queued.
     */
    final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    volatile ExtendedCall call;
    /** The last INVITE that reached the peer. */
    volatile Message invite;

    /**
     * Blocks until registration succeeds, so a peer that is returned is registered. Port 0 lets
     * the provider pick a free local port, which contact() reads back afterwards.
     */
    SipPeer(SipServerStub sip, String account, String password) throws InterruptedException {
        this.account = account;
        this.domain = sip.domain();
        this.password = password;
        provider = new SipProvider("127.0.0.1", 0, new String[]{"udp"}, "127.0.0.1");
        provider.setOutboundProxy(new SocketAddress("127.0.0.1", sip.port()));
        provider.setRequestProcessor(this);
        BlockingQueue<Boolean> registered = new LinkedBlockingQueue<>();
        new RegisterAgent(3, provider, account + "@" + domain, contact(), account, domain, password,
                new RegisterAgentListener() {
                    public void onUaRegistrationSuccess(RegisterAgent ra, NameAddress t, NameAddress c, String r) { registered.add(true); }
                    public void onUaRegistrationFailure(RegisterAgent ra, NameAddress t, NameAddress c, String r) { registered.add(false); }
                    public void onMWIUpdate(RegisterAgent ra, boolean v, int n, String a) {}
                    public boolean onChangeProxy(RegisterAgent ra) { return false; }
                }, new UserAgentProfile(null), null, null, false, 3600).register();
        // A timeout (poll returns null) and a failure callback (false) both end in the same
        // exception.
        if (!Boolean.TRUE.equals(registered.poll(5, TimeUnit.SECONDS))) throw new IllegalStateException("peer not registered");
    }

    /**
     * Uses the port the provider actually bound, not the 0 it was created with.
     */
    private String contact() {
        return account + "@127.0.0.1:" + provider.getPort();
    }

    private ExtendedCall newCall() {
        return new ExtendedCall(provider, account + "@" + domain, contact(), account, domain, password, this);
    }

    /** The next event within 10 s (null when none came). */
    String next() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Replaces any earlier call with a fresh one and sends an INVITE to the given user at the
     * server's domain, carrying the given SDP.
     */
    void dial(String to, String sdp) {
        call = newCall();
        call.call("<sip:" + to + "@" + domain + ">", sdp, null, false);
    }

    void halt() {
        provider.halt();
    }

    @Override
    public void onReceivedMessage(SipProvider sip_provider, Message msg) {
        // Only INVITEs are handled here. Each one gets a new readied call, and the message is
        // handed to that call's invite transaction so the call's listener methods below can run
        // for it.
        if (msg.isInvite()) {
            call = newCall();
            call.getReady();
            call.getDialog().getInviteTs().onReceivedMessage(sip_provider, msg);
        }
    }

    @Override
    public void onCallIncoming(Call c, NameAddress callee, NameAddress caller, String sdp, Message invite) {
        this.invite = invite;
        // Sends ringing at once for each incoming call. The event names the caller's user part and
        // says video only when the SDP has a video media line: an offer built from SDP gives
        // "incoming x video", and one from VOICE_SDP gives "incoming x voice".
        c.ring(null);
        events.add("incoming " + caller.getAddress().getUserName() + (sdp != null && sdp.contains("m=video") ? " video" : " voice"));
    }

    @Override
    public void onCallRinging(Call c, Message resp) {
        events.add("ringing");
    }

    @Override
    public void onCallAccepted(Call c, String sdp, Message resp) {
        events.add("accepted");
    }

    @Override
    public void onCallConfirmed(Call c, String sdp, Message ack) {
        events.add("confirmed");
    }

    @Override
    public void onCallRefused(Call c, String reason, Message resp) {
        events.add("refused " + resp.getStatusLine().getCode());
    }

    @Override
    public void onCallCanceling(Call c, Message cancel) {
        events.add("canceled");
    }

    @Override
    public void onCallClosing(Call c, Message bye) {
        events.add("closing");
    }
}
