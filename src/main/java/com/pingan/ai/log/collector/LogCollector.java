package com.pingan.ai.log.collector;

import android.app.Application;
import android.util.Log;

import com.pingan.ai.face.entity.PaFaceDetectFrame;

/**
 * Collects the detector's log text. Collected text is written to the device log under the app
 * id; nothing is uploaded.
 */
public class LogCollector {

    private static final LogCollector INSTANCE = new LogCollector();
    private String appId;
    private boolean initialised;

    public static LogCollector getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String appKey, String appSecret) {
        this.appId = appId;
        this.initialised = true;
    }

    public void collect(String log, PaFaceDetectFrame frame) {
        if (!initialised || log == null || log.isEmpty()) {
            return;
        }
        Log.d("LogCollector", "[" + appId + "] " + log
                + (frame != null ? " faceNum=" + frame.faceNum + " liveScore=" + frame.liveScore : ""));
    }

    public void release() {
        initialised = false;
    }
}
