/*
 * Keeps one SIP account registered with its proxy. register() sends a REGISTER. A 401 or 407 with
 * a new nonce is answered once with a digest Authorization built from the stored password. A
 * success schedules the next register() on a daemon timer at half the granted expiry. A timeout
 * asks the listener to switch proxy; if it does not, the agent reports failure and retries after
 * RETRY_DELAY seconds. halt() is final: it cancels the timer, and every later register, response
 * or timeout is ignored.
 */
package com.ralmenix.talkback.sip.sipua;

import com.ralmenix.talkback.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.message.BaseMessageFactory;
import org.zoolu.sip.message.Message;
import org.zoolu.sip.provider.SipProvider;
import org.zoolu.tools.Random;
import org.zoolu.sip.transaction.TransactionClient;
import org.zoolu.sip.transaction.TransactionClientListener;

/**
 * Registers one account with its proxy (REGISTER, answering a digest challenge with the account's
 * password) and keeps the registration alive until halted. A proxy that does not answer is
 * reported through onChangeProxy, which may move the account to the backup proxy; otherwise the
 * agent reports the failure and tries again later.
 */
public class RegisterAgent implements TransactionClientListener {
	private static final String TAG = "RegisterAgent";
	/** Seconds before trying again after the proxy did not answer. */
	private static final long RETRY_DELAY = 30;

	public final int agentType;
	public final UserAgentProfile user_profile;
	private final SipProvider sip_provider;
	private final NameAddress target;
	private final NameAddress contact;
	private final String username;
	private final String realm;
	private final String passwd;
	private final RegisterAgentListener listener;
	private final int expire_time;
	private final String callId;
	/**
	 * Fixed for the agent's whole life, as is callId, so every REGISTER and re-REGISTER carries
	 * the same Call-ID and From tag.
	 */
	private final String fromTag = Random.nextHexString(8);
	/**
	 * Pre-incremented in send, so the first REGISTER carries CSeq 1 and each later request,
	 * authorized retries included, the next number.
	 */
	private long cseq = 0;
	/**
	 * Counts answers to qop challenges over the agent's life. Formatted as eight hex digits, the
	 * first answer is 00000001.
	 */
	private int nonceCount = 0;
	/** The last challenge answered; a second challenge with the same nonce means a wrong password. */
	private String answeredNonce;
	private boolean halted = false;
	private Timer timer;

	public RegisterAgent(int agentType, SipProvider sip_provider, String target_url, String contact_url,
			String username, String realm, String passwd, RegisterAgentListener listener,
			UserAgentProfile user_profile, String qvalue, String icsi, boolean pub, int expire_time) {
		this.agentType = agentType;
		this.sip_provider = sip_provider;
		this.target = new NameAddress(target_url);
		this.contact = new NameAddress(contact_url);
		this.username = username;
		this.realm = realm;
		this.passwd = passwd;
		this.listener = listener;
		this.user_profile = user_profile;
		this.expire_time = expire_time;
		this.callId = Random.nextHexString(16) + "@" + sip_provider.getViaAddress();
	}

	/** Registers now, then again before each registration runs out. */
	public synchronized void register() {
		if (halted) {
			return;
		}
		// Cleared so the first challenge of each new round is answered, even when the proxy reuses
		// an earlier nonce.
		answeredNonce = null;
		// register also runs inside the timer's own task. java.util.Timer allows cancel from
		// there, and schedule creates a fresh timer when one is needed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		send(null);
	}

	/** Stops registering (the registration runs out at the proxy). */
	public synchronized void halt() {
		halted = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** An INVITE through the proxy got no answer: the proxy may be gone. */
	public void onInviteTimeout() {
		// If the listener moves the account, the listener takes over. Otherwise this agent
		// re-registers at once with the same proxy.
		if (!halted && !listener.onChangeProxy(this)) {
			register();
		}
	}

	private void send(String authorization) {
		Message req = BaseMessageFactory.createRequest(sip_provider, "REGISTER", "sip:" + realm, target, null,
				target, fromTag, contact, callId, ++cseq, null, null);
		req.addHeader("Expires", String.valueOf(expire_time));
		if (authorization != null) {
			req.addHeader("Authorization", authorization);
		}
		new TransactionClient(sip_provider, req, this, 0).request();
	}

	private synchronized void schedule(long seconds) {
		if (halted) {
			return;
		}
		if (timer == null) {
			timer = new Timer("RegisterAgent", true);
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				register();
			}
		}, seconds * 1000);
	}

	@Override
	public void onTransProvisionalResponse(TransactionClient tc, Message resp) {
	}

	@Override
	public void onTransSuccessResponse(TransactionClient tc, Message resp) {
		if (halted) {
			return;
		}
		String expires = resp.getHeader("Expires");
		// Without an Expires header, the requested expire_time is assumed. Example: a grant of
		// 3600 re-registers after 1800 s; a grant of 1 gives 1/2 = 0, which is raised to 1 s.
		long granted = expires != null ? Long.parseLong(expires.trim()) : expire_time;
		Logger.d(TAG, username + " registered for " + granted + " s");
		schedule(Math.max(granted / 2, 1));
		listener.onUaRegistrationSuccess(this, target, contact, resp.getStatusLine().toString());
	}

	@Override
	public synchronized void onTransFailureResponse(TransactionClient tc, Message resp) {
		if (halted) {
			return;
		}
		int code = resp.getStatusLine().getCode();
		// A 407 carries its challenge in Proxy-Authenticate; any other code is looked up in
		// WWW-Authenticate.
		String challenge = resp.getHeader(code == 407 ? "Proxy-Authenticate" : "WWW-Authenticate");
		if ((code == 401 || code == 407) && challenge != null) {
			String nonce = param(challenge, "nonce");
			// A repeated nonce means the previous answer was refused, so the failure is reported
			// instead of sending the same answer again. A failure without a nonce, or with any
			// other code, is reported too.
			if (nonce != null && !nonce.equals(answeredNonce)) {
				answeredNonce = nonce;
				// The digest uri is the Request-URI of the challenged request, that is "sip:" plus
				// realm.
				send(authorization(challenge, tc.getRequestMessage().getRequestUri()));
				return;
			}
		}
		Logger.e(TAG, username + " registration refused: " + resp.getStatusLine());
		listener.onUaRegistrationFailure(this, target, contact, resp.getStatusLine().toString());
	}

	@Override
	public void onTransTimeout(TransactionClient tc) {
		if (halted) {
			return;
		}
		Logger.e(TAG, username + " registration timed out");
		// A false return means the account stays on this proxy.
		if (!listener.onChangeProxy(this)) {
			listener.onUaRegistrationFailure(this, target, contact, "Timeout");
			schedule(RETRY_DELAY);
		}
	}

	/** The Authorization header answering a digest challenge (RFC 2617, with or without qop=auth). */
	private String authorization(String challenge, String uri) {
		String challengeRealm = param(challenge, "realm");
		String nonce = param(challenge, "nonce");
		String qop = param(challenge, "qop");
		String opaque = param(challenge, "opaque");
		// HA1 uses the realm named in the challenge, not the realm field.
		String ha1 = md5(username + ":" + challengeRealm + ":" + passwd);
		String ha2 = md5("REGISTER:" + uri);
		StringBuilder sb = new StringBuilder("Digest username=\"").append(username)
				.append("\", realm=\"").append(challengeRealm).append("\", nonce=\"").append(nonce)
				.append("\", uri=\"").append(uri).append("\", algorithm=MD5");
		// With qop, the response hashes HA1:nonce:nc:cnonce:auth:HA2 with a fresh 16-hex-digit
		// cnonce. Without qop it hashes HA1:nonce:HA2.
		if (qop != null && qop.contains("auth")) {
			String nc = String.format("%08x", ++nonceCount);
			String cnonce = Random.nextHexString(16);
			sb.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append('"');
			sb.append(", response=\"").append(md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2)).append('"');
		} else {
			sb.append(", response=\"").append(md5(ha1 + ":" + nonce + ":" + ha2)).append('"');
		}
		if (opaque != null) {
			sb.append(", opaque=\"").append(opaque).append('"');
		}
		return sb.toString();
	}

	/** A parameter of a challenge (name=value or name="value"), or null. */
	static String param(String header, String name) {
		// Strips a leading "Digest " and splits on commas. Example: for Digest realm="x",
		// nonce="abc" and the name nonce, it returns abc. Names match regardless of case.
		for (String part : header.replaceFirst("^\\s*Digest\\s+", "").split(",")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(name)) {
				return kv[1].trim().replace("\"", "");
			}
		}
		return null;
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// Masking turns each byte into 0..255, so it becomes two lowercase hex digits, 32
				// characters in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
