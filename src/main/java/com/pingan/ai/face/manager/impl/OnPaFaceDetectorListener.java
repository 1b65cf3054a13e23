package com.pingan.ai.face.manager.impl;

import com.pingan.ai.face.entity.PaFaceDetectFrame;

/**
 * Reports of the face detector: tips (1000-1999), blink steps (2000-2999), the final result
 * (3001 alive, 3002 not alive) and per-frame face info.
 */
public interface OnPaFaceDetectorListener {

    void onDetectFaceInfo(int status, PaFaceDetectFrame paFaceDetectFrame);

    void onDetectTips(int tip);

    void onDetectMotionType(int motionType);

    void onDetectComplete(int status, PaFaceDetectFrame paFaceDetectFrame);
}
