package com.pingan.ai.face.entity;

/**
 * A camera preview frame queued for face detection.
 */
public class PreviewFrame {

    private final byte[] data;
    private final int cameraMode;
    private final int cameraOri;
    private final int width;
    private final int height;

    public PreviewFrame(byte[] data, int cameraMode, int cameraOri, int width, int height) {
        this.data = data;
        this.cameraMode = cameraMode;
        this.cameraOri = cameraOri;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    /** 1 front camera, 0 back camera. */
    public int getCameraMode() {
        return cameraMode;
    }

    /** Orientation of the camera image in degrees (0, 90, 180, 270). */
    public int getCameraOri() {
        return cameraOri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
