/*
 * Builds the client's peer connection factory first and then the peer connection, using the given
 * EGL context. Any exception is reported through reportError with its message.
 */
package com.ralmenix.codec.rtc;

import org.webrtc.EglBase;

/**
 * create peer connection.
 *
 *
 */
class CreatePeerConnectionRunnable implements Runnable {

    final PeerConnectionClient client;
    final EglBase.Context eglContext;

    CreatePeerConnectionRunnable(PeerConnectionClient client, EglBase.Context eglContext) {
        this.client = client;
        this.eglContext = eglContext;
    }

    @Override
    public void run() {
        try {
            client.createPeerConnectionFactory();
            PeerConnectionClient.createPeerConnectionInternal2(client, eglContext);
        } catch (Exception e) {
            PeerConnectionClient.reportError(client, "Failed to create peer connection: " + e.getMessage());
            // The exception is rethrown after reporting, so the thread running this task also sees
            // the failure.
            throw e;
        }
    }
}
