/*
 * Restarts the client's video capturer at its stored width, height and frame rate, but only if a
 * capturer exists and is marked stopped. It then clears that flag, undoing StopVideoRunnable.
 */
package com.ralmenix.codec.rtc;

import android.util.Log;

/**
 * restart capture video stream.
 */
class RestartVideoRunnable implements Runnable {
    final PeerConnectionClient client;

    RestartVideoRunnable(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.videoCapturer != null && client.videoCapturerStopped) {
            Log.d("PCRTCClient", "Restart video source.");
            client.videoCapturer.startCapture(client.videoWidth, client.videoHeight, client.videoFps);
            client.videoCapturerStopped = false;
        }
    }
}
