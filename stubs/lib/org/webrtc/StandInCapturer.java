// Stand-in for the old org.webrtc Android API (no native media engine on this build): a capturer that tracks its capture state; it produces no frames.
package org.webrtc;

class StandInCapturer implements CameraVideoCapturer {
    final String source;
    boolean frontFacing;
    boolean capturing;
    int width;
    int height;
    int framerate;

    StandInCapturer(String source, boolean frontFacing) {
        this.source = source;
        this.frontFacing = frontFacing;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        this.capturing = true;
    }

    @Override
    public void stopCapture() throws InterruptedException {
        capturing = false;
    }

    @Override
    public void dispose() {
        capturing = false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        frontFacing = !frontFacing;
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(frontFacing);
        }
    }
}
