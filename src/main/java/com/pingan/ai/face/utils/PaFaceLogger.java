package com.pingan.ai.face.utils;

import android.util.Log;

/**
 * Log of the face detector's steps.
 */
public class PaFaceLogger {

    private static final String TAG = "PaFaceDetector";

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
