/*
 * Builds the session-level SDP origin, session-name and connection fields for one local session,
 * together with the media port it will announce. The one-argument-pair constructor obtains its
 * port from SdpHelper.genPortPair with Settings.media_port; the other takes the port as given.
 * increaseVersion bumps the origin's session version.
 */
package com.ralmenix.talkback.media;

import com.ralmenix.talkback.Settings;

import org.zoolu.net.IpAddress;
import org.zoolu.sdp.ConnectionField;
import org.zoolu.sdp.OriginField;
import org.zoolu.sdp.SessionNameField;
import org.zoolu.tools.Random;

public class MediaSession {
	private OriginField origin;
	private SessionNameField sessionName;
	private ConnectionField connection;
	/**
	 * Stays -1 only until init runs, which both constructors do.
	 */
	private int mediaPort = -1;

	public MediaSession(String user, String address) {
		int mediaPort = SdpHelper.genPortPair(Settings.media_port);
		init(user, address, mediaPort);
	}

	public MediaSession(String user, String address, int mediaPort) {
		init(user, address, mediaPort);
	}

	private void init(String user, String address, int mediaPort) {
		// A null address falls back to the local IP, and a null user is then built from that
		// resolved address.
		if(address == null) {
			address = IpAddress.getLocalIpAddress();
		}
		if(user == null) {
			user = "user@" + address;
		}
		this.mediaPort = mediaPort;
		String session_id = Random.nextNumString(12);
		// The version starts equal to the 12-character random session id.
		String session_version = session_id;
		origin = new OriginField(user, session_id, session_version, address);
		sessionName = new SessionNameField("-");
		connection = new ConnectionField("IP4", address);
	}

	public OriginField getO() {
		return origin;
	}

	public SessionNameField getS() {
		return sessionName;
	}

	public ConnectionField getC() {
		return connection;
	}

	public int getMediaPort() {
		return mediaPort;
	}
	
	public void setC(ConnectionField cf) {
		connection = cf;
	}

	public void increaseVersion() {
		String session_version = origin.getSessionVersion();
		// Parses the version as a long and adds one, so "000000000041" becomes "42", with leading
		// zeros dropped.
		long ver = Long.valueOf(session_version) + 1;
		session_version = String.valueOf(ver);
		origin.setSessionVersion(session_version);
	}
}
