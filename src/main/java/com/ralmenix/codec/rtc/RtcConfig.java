/*
 * Holds, unchanged after construction, what one WebRTC peer connection needs: the ICE servers,
 * whether this side starts the call, the client id, two signalling URLs and any remote offer and
 * candidates already known. The constructor stores each argument as given, so both lists are
 * shared with the caller, not copied.
 */
package com.ralmenix.codec.rtc;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Connection parameters of one call: ICE servers, role and any offer or candidates already known.
 */
public class RtcConfig {
    public final List<PeerConnection.IceServer> iceServers;
    public final boolean initiator;
    public final String clientId;
    public final String wssUrl;
    public final String wssPostUrl;
    public final SessionDescription offerSdp;
    public final List<IceCandidate> iceCandidates;

    public RtcConfig(List<PeerConnection.IceServer> iceServers, boolean initiator, String clientId,
                     String wssUrl, String wssPostUrl, SessionDescription offerSdp, List<IceCandidate> iceCandidates) {
        this.iceServers = iceServers;
        this.initiator = initiator;
        this.clientId = clientId;
        this.wssUrl = wssUrl;
        this.wssPostUrl = wssPostUrl;
        this.offerSdp = offerSdp;
        this.iceCandidates = iceCandidates;
    }
}
