/*
 * Adds one remote ICE candidate to the client's peer connection, or puts it in the client's
 * candidate queue while that queue is non-null. Once the connection is null or an error has been
 * reported, the candidate is dropped.
 */
package com.ralmenix.codec.rtc;

import org.webrtc.IceCandidate;

/**
 * Add a candidate.
 */
class AddIceCandidateRunnable implements Runnable {
    final PeerConnectionClient client;
    final IceCandidate candidate;

    AddIceCandidateRunnable(PeerConnectionClient client, IceCandidate candidate) {
        this.client = client;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        if (client.peerConnection != null && !client.isError) {
            if (client.queuedRemoteCandidates != null) {
                client.queuedRemoteCandidates.add(candidate);
            } else {
                client.peerConnection.addIceCandidate(candidate);
            }
        }
    }
}
