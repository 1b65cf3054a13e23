/*
 * Gives screens one shared entry point to face detection. Each method forwards its arguments
 * unchanged to the single FaceDetectorController, and nothing else happens here. The manager adds
 * no checks or state of its own, so whether a call is accepted in a given order depends on the
 * controller.
 */
package com.pingan.ai.face.manager;

import android.content.Context;

import com.pingan.ai.face.detect.FaceDetectorController;
import com.pingan.ai.face.manager.impl.OnPaFaceDetectorListener;

/**
 * Entry point of the face detector for screens; the work is done by FaceDetectorController.
 */
public class PaFaceDetectorManager {

    private static final PaFaceDetectorManager INSTANCE = new PaFaceDetectorManager();
    /**
     * Fetched once, when the shared instance is created, so every caller works with the same
     * controller.
     */
    private final FaceDetectorController controller = FaceDetectorController.getInstance();

    public static PaFaceDetectorManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the controller's own answer unchanged.
     */
    public boolean initFaceDetector(Context context) {
        return controller.initFaceDetector(context);
    }

    public void setOnFaceDetectorListener(OnPaFaceDetectorListener listener) {
        controller.setListener(listener);
    }

    public void startFaceDetect() {
        controller.startDetect();
    }

    public void stopFaceDetect() {
        controller.stopDetect();
    }

    public void resetBlinkState() {
        controller.resetBlinkState();
    }

    /**
     * Frame bytes and camera details go through as given; they are not copied or checked here.
     */
    public void detectPreviewFrame(int cameraId, byte[] frame, int cameraMode, int cameraOri, int width, int height) {
        controller.onPreviewFrame(cameraId, frame, cameraMode, cameraOri, width, height);
    }

    /**
     * Releases the controller, which every user of this manager shares.
     */
    public void relase() {
        controller.release();
    }
}
