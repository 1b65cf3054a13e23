package com.ralmenix.codec.rtc;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Events from the peer connection client to the session that owns it.
 */
public interface SignalingEvents {

    void onLocalDescription(SessionDescription localSdp);

    void onIceCandidate(IceCandidate iceCandidate);

    void onIceCandidatesRemoved(IceCandidate[] iceCandidates);

    void onIceConnected();

    void onIceDisconnected();

    void onPeerConnectionClosed();

    void onError(String msg);

    void onDtmf(String dtmf);
}
