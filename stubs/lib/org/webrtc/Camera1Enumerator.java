// Stand-in for the old org.webrtc Android API (no native media engine on this build): lists cameras through android.hardware.Camera.
package org.webrtc;

import android.hardware.Camera;

/**
 * Names each camera "Camera i" by its index, unlike WebRTC, whose names also give facing and
 * orientation; its capturers ignore the events handler and produce no frames.
 */
public class Camera1Enumerator implements CameraEnumerator {
    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = "Camera " + i;
        }
        return names;
    }

    private static int index(String deviceName) {
        return Integer.parseInt(deviceName.substring(deviceName.lastIndexOf(' ') + 1));
    }

    private static int facing(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index(deviceName), info);
        return info.facing;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new StandInCapturer(deviceName, isFrontFacing(deviceName));
    }
}
