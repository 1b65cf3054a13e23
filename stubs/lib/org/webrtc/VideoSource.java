// Stand-in for the old org.webrtc Android API (no native media engine on this build): a video source fed by a capturer.
package org.webrtc;

public class VideoSource {
    private int width;
    private int height;
    private int fps;

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public void dispose() {
    }
}
