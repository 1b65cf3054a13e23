// Stand-in for the old org.webrtc Android API (no native media engine on this build): a capturer interface.
package org.webrtc;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
