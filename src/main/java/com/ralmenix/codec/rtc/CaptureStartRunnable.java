/*
 * Holds a requested capture width, height and frame rate, and when run passes them unchanged to
 * the client's startCapture.
 */
package com.ralmenix.codec.rtc;

/**
 * Start capture.
 *
 */
class CaptureStartRunnable implements Runnable {
    final PeerConnectionClient client;
    final int width;
    final int height;
    final int framerate;

    CaptureStartRunnable(PeerConnectionClient client, int width, int height, int framerate) {
        this.client = client;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    @Override
    public void run() {
        client.startCapture(width, height, framerate);
    }
}
