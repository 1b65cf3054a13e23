/*
 * Stops the client's video capturer if one exists and is not already stopped. It then marks the
 * capturer stopped so that RestartVideoRunnable can start it again.
 */
package com.ralmenix.codec.rtc;

import android.util.Log;

/**
 * Stop capture video stream.
 */
class StopVideoRunnable implements Runnable {
    final PeerConnectionClient client;

    StopVideoRunnable(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.videoCapturer != null && !client.videoCapturerStopped) {
            Log.d("PCRTCClient", "Stop video source.");
            try {
                client.videoCapturer.stopCapture();
            } catch (InterruptedException e) {
            }
            // The flag is set even when stopCapture is interrupted.
            client.videoCapturerStopped = true;
        }
    }
}
