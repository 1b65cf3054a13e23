package com.pingan.ai.cameraview.impl;

/**
 * Receives each camera preview frame (NV21 bytes).
 */
public interface PreviewCallback {
    void onPreviewFrame(byte[] frame);
}
