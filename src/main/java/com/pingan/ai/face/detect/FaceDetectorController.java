/*
 * Runs a single-face liveness check on camera preview frames: camera callbacks queue frames, and a
 * background thread pulls each one through native face detection, quality gating, eye open/close
 * scoring and finally a native liveness score. Results travel as integer codes through an Android
 * Handler to the registered listener, grouped by range into tips, blink progress, completion and
 * per-frame face info. Callers must initialise the native detector, set a listener and call
 * startDetect on a thread with a Looper before frames arrive; stopDetect tears the loop down.
 * Blink, tip and smoothing state is shared with the worker thread and cleared by resetBlinkState
 * whenever a session starts, stops or finishes.
 */
package com.pingan.ai.face.detect;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.ai.b.a.a_2;
import com.pingan.ai.b.b.x;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.entity.PreviewFrame;
import com.pingan.ai.face.manager.impl.OnPaFaceDetectorListener;
import com.pingan.ai.face.utils.FaceUtils;
import com.pingan.ai.face.utils.PaFaceLogger;
import com.pingan.ai.log.collector.LogCollector;
import com.pingan.ai.log.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import pingan.ai.paverify.vertify.PFaceDetector;

/**
 * Process-wide singleton; all detection state lives in instance fields, so every caller shares one
 * session's state.
 */
public class FaceDetectorController {

    /**
     * Created lazily through the holder class, which the JVM initialises on first access without
     * explicit locking.
     */
    public static FaceDetectorController getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final FaceDetectorController instance = new FaceDetectorController();
    }

    /**
     * Bounded to five frames in startDetect and set to null by stopDetect; onPreviewFrame checks
     * it for null, so frames are dropped when detection is not running.
     */
    private BlockingDeque<PreviewFrame> frameQueue = null;
    private DetectLoop detectLoop = null;
    /**
     * Volatile because the handler thread and stopDetect write it while the worker loop reads it;
     * it is checked only between frames, so a take() that is blocked needs the interrupt from
     * stopDetect.
     */
    private volatile boolean running = true;
    private DetectHandler handler = null;
    private float liveScore;
    private PaFaceDetectFrame currentFrame;
    /**
     * True from a frame scored as closed eyes until the next frame scored as open; that transition
     * is what counts as a blink.
     */
    private boolean eyesClosed;
    private int blinkCount;
    private PaFaceDetectFrame liveFrame;
    /**
     * Close/open score from the previous eye frame, used to spot a sudden rise of more than 3.
     */
    private float lastCloseScore;
    private boolean faceOk;
    private boolean isInitSuccess;
    private OnPaFaceDetectorListener listener;
    private Thread detectThread = null;
    private int lastTip;
    private int prevTip;
    private String logPrefix;
    private int cameraId;
    private LogCollector logCollector;
    /**
     * Set on the third blink and consumed by processFrame in the same pass, so liveness runs once
     * per three blinks.
     */
    private boolean livenessPending;
    /**
     * Smoothed values from the previous frame; all zero means no baseline, which detectFaces tests
     * through prevBrightness alone.
     */
    private int prevRectX = 0;
    private int prevRectY = 0;
    private int prevRectW = 0;
    private int prevRectH = 0;
    private float prevYaw = 0.f;
    private float prevRoll = 0.f;
    private float prevPitch = 0.f;
    private float prevBlurness = 0.0f;
    private float prevBrightness = 0.0f;
    private float prevEyeDistance = 0.0f;
    /**
     * Sliding window of the last three recorded quality tips, read by recordTip.
     */
    private List<Integer> recentTips = new ArrayList<>();
    private String logBuffer = "";
    /**
     * Time of the last quality tip actually sent, used for the 750 ms throttle; resetBlinkState
     * leaves it untouched.
     */
    private long lastTipTime = 0L;
    /**
     * Counts non-motion messages since the last reset; prevTip starts following lastTip only from
     * the second one.
     */
    private int tipCount = 0;

    /**
     * Native model loading repeats only until it succeeds once; nativeClassInit runs on every
     * unsuccessful attempt before the model path is checked, and an empty path returns false
     * without changing isInitSuccess. The log prefix timestamp is refreshed on every call and
     * later written out by startDetect.
     */
    public boolean initFaceDetector(Context context) {
        logPrefix = TimeUtils.getTime();
        Log.e("PaFaceDetector", "sdk version 4.3.2.1");
        PaFaceLogger.error("init");
        if (!isInitSuccess) {
            String modelPath = FaceUtils.getModelPath(context);
            PFaceDetector.nativeClassInit();
            if (TextUtils.isEmpty(modelPath)) {
                return false;
            }
            isInitSuccess = PFaceDetector.nativeInitialize(modelPath);
        }
        return isInitSuccess;
    }

    /**
     * Setup runs only while no collector exists, so repeated calls keep the first appId, key and
     * secret. The three calls on clientBuilder each receive 10000 ms before its built value is
     * passed on.
     */
    public void addLogCollector(Application application, String appId, String appKey, String appSecret) {
        if (logCollector == null) {
            a_2.p().a(application);
            x.a clientBuilder = new x.a();
            clientBuilder.b(10000L, TimeUnit.MILLISECONDS);
            clientBuilder.c(10000L, TimeUnit.MILLISECONDS);
            clientBuilder.a(10000L, TimeUnit.MILLISECONDS);
            a_2.p().a(clientBuilder.bD());
            logCollector = LogCollector.getInstance();
            logCollector.init(application, appId, appKey, appSecret);
        }
    }

    /**
     * Releases the collector but keeps the reference, so appendLog still buffers and
     * addLogCollector will not set it up again.
     */
    public void removeLogCollector() {
        if (logCollector != null) {
            logCollector.release();
        }
    }


    /**
     * Clears the tip window and drops the listener, so later handler messages are ignored; the
     * worker thread and queue are left to stopDetect.
     */
    public void release() {
        if (recentTips != null) {
            recentTips.clear();
        }
        if (listener != null) {
            listener = null;
        }
        PaFaceLogger.error("deInit");
    }

    /**
     * Text accumulates only while a collector is attached; startDetect and stopDetect empty the
     * buffer, so flushLog must come before either to keep a session's log.
     */
    public void appendLog(String log) {
        if (logCollector != null) {
            logBuffer += log;
        }
    }

    /**
     * Sends the whole buffered session log together with the most recent face frame, which is a
     * blank frame after a no-face or multi-face result.
     */
    public void flushLog() {
        if (logCollector != null) {
            logCollector.collect(logBuffer, currentFrame);
        }
    }

    /**
     * Returns the session to zero blinks with no pending liveness and no tip history, and clears
     * the smoothing baseline so the next frame is taken unsmoothed.
     */
    public void resetBlinkState() {
        blinkCount = 0;
        faceOk = false;
        eyesClosed = false;
        livenessPending = false;
        tipCount = 0;
        lastCloseScore = 0;
        lastTip = 0;
        prevTip = 0;
        resetFaceBaseline();
    }

    private void resetFaceBaseline() {
        prevRectX = 0;
        prevRectY = 0;
        prevRectW = 0;
        prevRectH = 0;
        prevYaw = 0.f;
        prevRoll = 0.f;
        prevPitch = 0.f;
        prevBlurness = 0.0f;
        prevBrightness = 0.0f;
        prevEyeDistance = 0.0f;
    }

    /**
     * Builds the loop, worker thread, five-slot queue and handler only when missing, so it can
     * follow stopDetect; the handler is created here and is therefore bound to this caller's
     * Looper. running is set true before start so the loop's first check passes, and a thread that
     * is already running is not started again.
     */
    public void startDetect() {
        logBuffer = "";
        PaFaceLogger.error("startDetect");
        resetBlinkState();
        if (detectLoop == null) {
            detectLoop = new DetectLoop();
        }
        // A terminated thread cannot be restarted, so a fresh Thread wraps the same loop object.
        if (detectThread == null || detectThread.getState() == Thread.State.TERMINATED) {
            detectThread = new Thread(detectLoop);
        }
        if (frameQueue == null) {
            frameQueue = new LinkedBlockingDeque<>(5);
        }
        if (handler == null) {
            handler = new DetectHandler();
        }
        running = true;
        if (detectThread.getState() == Thread.State.NEW) {
            detectThread.start();
        }
        appendLog(logPrefix + " initState:" + this.isInitSuccess + "\r\n");
        appendLog(TimeUtils.getTime() + " startFaceDetect" + "\r\n");
    }

    /**
     * Order matters: running is cleared and the worker interrupted so a blocked take() throws and
     * the loop exits, then pending handler messages are dropped so no late result reaches the
     * listener. The finally block always clears the thread and loop so the next startDetect
     * recreates them.
     */
    public void stopDetect() {
        logBuffer = "";
        PaFaceLogger.error("stopDetect");
        try {
            resetBlinkState();
            running = false;
            if (detectThread != null && detectThread.isAlive()) {
                detectThread.interrupt();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (frameQueue != null) {
                frameQueue.clear();
                frameQueue = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            detectThread = null;
            detectLoop = null;
        }
    }

    /**
     * Called from the camera callback; offer never blocks, so when five frames are already waiting
     * the new one is dropped rather than stalling the camera.
     */
    public void onPreviewFrame(int cameraId, byte[] frames, int cameraMode, int cameraOri, int width, int height) {
        this.cameraId = cameraId;
        if (frameQueue != null) {
            PreviewFrame previewFrame = new PreviewFrame(frames, cameraMode, cameraOri, width, height);
            frameQueue.offer(previewFrame);
        }
    }

    /**
     * Eye scoring runs only for frames that passed every quality check, and liveness runs in the
     * same pass that produced the third blink.
     */
    private void processFrame(PreviewFrame previewFrame) {
        detectFaces(previewFrame);
        if (faceOk) {
            detectEyes();
        }
        if (livenessPending) {
            livenessPending = false;
            detectLiveness();
        }
    }

    /**
     * Only the first of the twenty slots is read; the faceNum taken from it decides whether the
     * frame is usable.
     */
    private void detectFaces(PreviewFrame previewFrame) {
        // Each slot is preallocated with a 216-float landmark buffer because the native call fills
        // these objects in place.
        PFaceDetector.AceFaceInfo[] faceInfos = new PFaceDetector.AceFaceInfo[20];
        for (int i = 0; i < faceInfos.length; i++) {
            faceInfos[i] = new PFaceDetector.AceFaceInfo();
            faceInfos[i].landmarkposition = new float[216];
        }
        // Rotation derived from camera mode and orientation; it is passed to the native call and
        // stored as the frame orientation.
        int deviceOri = FaceUtils.getRotation(previewFrame.getCameraMode(), previewFrame.getCameraOri());
        long nativePreviewTime = System.currentTimeMillis();
        PFaceDetector.nativeDetectFaces(previewFrame.getData(), deviceOri, previewFrame.getWidth(), previewFrame.getHeight(), faceInfos);
        long nativeAfterTime = System.currentTimeMillis();
        appendLog(TimeUtils.getTime() + ":nativeDetectFaceTime:" + (nativeAfterTime - nativePreviewTime) + "\r\n");

        currentFrame = new PaFaceDetectFrame();
        currentFrame.frmaeWidth = previewFrame.getWidth();
        currentFrame.frameHeight = previewFrame.getHeight();
        currentFrame.frmaeOri = deviceOri;
        currentFrame.faceNum = faceInfos[0].faceNum;
        currentFrame.rectX = faceInfos[0].left;
        currentFrame.rectY = faceInfos[0].top;
        currentFrame.rectW = faceInfos[0].right - faceInfos[0].left;
        currentFrame.rectH = faceInfos[0].bottom - faceInfos[0].top;

        currentFrame.yaw = Math.round(faceInfos[0].yaw);
        currentFrame.roll = Math.round(faceInfos[0].roll);
        currentFrame.pitch = Math.round(faceInfos[0].pitch);
        currentFrame.blurness = Math.round(faceInfos[0].blurness);
        currentFrame.brightness = Math.round(faceInfos[0].darkness);
        currentFrame.brightness = Math.round(faceInfos[0].darkness);
        currentFrame.eyeDistance = Math.round(faceInfos[0].eye_dist);
        currentFrame.frame = previewFrame.getData();

        // Move each value halfway towards the previous frame's value to smooth jitter
        if (prevBrightness != 0.0f) {
            // Integer fields use integer division, so rectX 101 after 80 becomes 101 - 21/2 = 91,
            // while float fields halve exactly, so yaw 8 after 4 becomes 6. The block is skipped
            // whenever prevBrightness is 0, such as on the first frame after a reset.
            if (currentFrame.rectX > prevRectX) {
                currentFrame.rectX = currentFrame.rectX - Math.abs(currentFrame.rectX - prevRectX) / 2;
            } else {
                currentFrame.rectX = currentFrame.rectX + Math.abs(currentFrame.rectX - prevRectX) / 2;
            }
            if (currentFrame.rectY > prevRectY) {
                currentFrame.rectY = currentFrame.rectY - Math.abs(currentFrame.rectY - prevRectY) / 2;
            } else {
                currentFrame.rectY = currentFrame.rectY + Math.abs(currentFrame.rectY - prevRectY) / 2;
            }
            if (currentFrame.rectW > prevRectW) {
                currentFrame.rectW = currentFrame.rectW - Math.abs(currentFrame.rectW - prevRectW) / 2;
            } else {
                currentFrame.rectW = currentFrame.rectW + Math.abs(currentFrame.rectW - prevRectW) / 2;
            }
            if (currentFrame.rectH > prevRectH) {
                currentFrame.rectH = currentFrame.rectH - Math.abs(currentFrame.rectH - prevRectH) / 2;
            } else {
                currentFrame.rectH = currentFrame.rectH + Math.abs(currentFrame.rectH - prevRectH) / 2;
            }
            if (currentFrame.yaw > prevYaw) {
                currentFrame.yaw = currentFrame.yaw - Math.abs(currentFrame.yaw - prevYaw) / 2.0f;
            } else {
                currentFrame.yaw = currentFrame.yaw + Math.abs(currentFrame.yaw - prevYaw) / 2.0f;
            }
            if (currentFrame.roll > prevRoll) {
                currentFrame.roll = currentFrame.roll - Math.abs(currentFrame.roll - prevRoll) / 2.0f;
            } else {
                currentFrame.roll = currentFrame.roll + Math.abs(currentFrame.roll - prevRoll) / 2.0f;
            }
            if (currentFrame.pitch > prevPitch) {
                currentFrame.pitch = currentFrame.pitch - Math.abs(currentFrame.pitch - prevPitch) / 2.0f;
            } else {
                currentFrame.pitch = currentFrame.pitch + Math.abs(currentFrame.pitch - prevPitch) / 2.0f;
            }
            if (currentFrame.blurness > prevBlurness) {
                currentFrame.blurness = currentFrame.blurness - Math.abs(currentFrame.blurness - prevBlurness) / 2.0f;
            } else {
                currentFrame.blurness = currentFrame.blurness + Math.abs(currentFrame.blurness - prevBlurness) / 2.0f;
            }
            if (currentFrame.brightness > prevBrightness) {
                currentFrame.brightness = currentFrame.brightness - Math.abs(currentFrame.brightness - prevBrightness) / 2.0f;
            } else {
                currentFrame.brightness = currentFrame.brightness + Math.abs(currentFrame.brightness - prevBrightness) / 2.0f;
            }
            if (currentFrame.eyeDistance > prevEyeDistance) {
                currentFrame.eyeDistance = currentFrame.eyeDistance - Math.abs(currentFrame.eyeDistance - prevEyeDistance) / 2.0f;
            } else {
                currentFrame.eyeDistance = currentFrame.eyeDistance + Math.abs(currentFrame.eyeDistance - prevEyeDistance) / 2.0f;
            }
        }
        // The baseline stores the smoothed values, so each frame is pulled halfway toward an
        // already smoothed history; it is updated before the face count check, so no-face and
        // multi-face frames move it too.
        prevRectX = currentFrame.rectX;
        prevRectY = currentFrame.rectY;
        prevRectW = currentFrame.rectW;
        prevRectH = currentFrame.rectH;
        prevYaw = currentFrame.yaw;
        prevRoll = currentFrame.roll;
        prevPitch = currentFrame.pitch;
        prevBlurness = currentFrame.blurness;
        prevBrightness = currentFrame.brightness;
        prevEyeDistance = currentFrame.eyeDistance;
        // 1016 and 1017 go out at once, bypassing recordTip and the throttle, and currentFrame is
        // replaced by an empty frame so face info and flushLog do not carry the rejected
        // detection.
        if (currentFrame.faceNum < 1) {
            sendMessage(1016);
            currentFrame = null;
            currentFrame = new PaFaceDetectFrame();
            appendLog(TimeUtils.getTime() + " errorFace:noFace" + "\r\n");
            PaFaceLogger.error("NO_FACE,faceNum=" + currentFrame.faceNum);
            return;
        } else if (currentFrame.faceNum > 1) {
            sendMessage(1017);
            currentFrame = null;
            currentFrame = new PaFaceDetectFrame();
            appendLog(TimeUtils.getTime() + " errorFace:multiFace,faceNum:" + currentFrame.faceNum + "\r\n");
            PaFaceLogger.error("MULTI_FACE,faceNum=" + currentFrame.faceNum);
            return;
        }


        appendLog(TimeUtils.getTime() + " faceInfo:frameWidth:" + currentFrame.frmaeWidth + ",frameHeight:" + currentFrame.frameHeight
                + ",rectx:" + currentFrame.rectX + ",rectY:" + currentFrame.rectY + ",rectW:" + currentFrame.rectW + ",rectH:"
                + currentFrame.rectH + ",yaw:" + currentFrame.yaw + ",roll:" + currentFrame.roll + ",pitch:" + currentFrame.pitch + ",blurness:"
                + currentFrame.blurness + ",brightness:" + currentFrame.brightness + "\r\n");
        // Message 6 makes the handler report currentFrame to the listener for every single-face
        // frame, before any quality check.
        if (handler != null) {
            handler.sendEmptyMessage(6);
        }
        // Stays false unless every check below passes; the checks run in this order and the first
        // failure decides the tip.
        faceOk = false;
        int msg;
        // Distance uses the raw native eye distance, while the later checks use the smoothed
        // currentFrame values.
        if (faceInfos[0].eye_dist < 45f) {
            msg = recordTip(1014);
            sendTipIfDue(msg);
            appendLog(TimeUtils.getTime() + " errorFace:tooFar,eyeDistance=" + currentFrame.eyeDistance + "\r\n");
            PaFaceLogger.error("TOO_FAR,eyeDistance=" + faceInfos[0].eye_dist);
            return;
        } else if (faceInfos[0].eye_dist > 150f) {
            msg = recordTip(1013);
            sendTipIfDue(msg);
            appendLog(TimeUtils.getTime() + " errorFace:tooClose,eyeDistance=" + currentFrame.eyeDistance + "\r\n");
            PaFaceLogger.error("TOO_CLOSE,eyeDistance=" + faceInfos[0].eye_dist);
            return;
        } else if (currentFrame.blurness > 15.f) {
            msg = recordTip(1012);
            sendTipIfDue(msg);
            appendLog(TimeUtils.getTime() + " errorFace:tooFuzzy,blurness=" + currentFrame.blurness + "\r\n");
            PaFaceLogger.error("TOO_FUZZY,blurness=" + currentFrame.blurness);
            return;
        } else if (currentFrame.brightness < 45f) {
            msg = recordTip(1010);
            sendTipIfDue(msg);
            appendLog(TimeUtils.getTime() + " errorFace:tooDark,brightness=" + currentFrame.brightness + "\r\n");
            PaFaceLogger.error("TOO_DARK,brightness=" + currentFrame.brightness);
            return;
        } else if (currentFrame.brightness > 220f) {
            msg = recordTip(1011);
            sendTipIfDue(msg);
            appendLog(TimeUtils.getTime() + " errorFace:tooBright,brightness=" + currentFrame.brightness + "\r\n");
            PaFaceLogger.error("TOO_BRIGHT,brightness=" + currentFrame.brightness);
            return;
        } else if (currentFrame.yaw < -10.f) {
            msg = recordTip(1005);
            sendTipIfDue(msg);
            appendLog(TimeUtils.getTime() + " errorFace:yawRight,yaw=" + currentFrame.yaw + "\r\n");
            PaFaceLogger.error("FACE_YAW_RIGHT,yaw=" + currentFrame.yaw);
            return;
        } else if (currentFrame.yaw > 10.f) {
            msg = recordTip(1004);
            sendTipIfDue(msg);
            appendLog(TimeUtils.getTime() + " errorFace:yawLeft,yaw=" + currentFrame.yaw + "\r\n");
            PaFaceLogger.error("FACE_YAW_LEFT,yaw=" + currentFrame.yaw);
            return;
        } else if (currentFrame.roll < -10.f) {
            msg = recordTip(1007);
            sendTipIfDue(msg);
            appendLog(TimeUtils.getTime() + " errorFace:rollLeft,roll=" + currentFrame.roll + "\r\n");
            PaFaceLogger.error("FACE_ROLL_RIGHT,roll=" + currentFrame.roll);
            return;
        } else if (currentFrame.roll > 10.f) {
            msg = recordTip(1006);
            sendTipIfDue(msg);
            appendLog(TimeUtils.getTime() + " errorFace:rollRight,roll=" + currentFrame.roll + "\r\n");
            PaFaceLogger.error("FACE_ROLL_LEFT,roll=" + currentFrame.roll);
            return;
        } else if (currentFrame.pitch < -10.f) {
            msg = recordTip(1008);
            sendTipIfDue(msg);
            appendLog(TimeUtils.getTime() + " errorFace:pitchUp,pitch=" + currentFrame.pitch + "\r\n");
            PaFaceLogger.error("FACE_PITCH_UP,pitch=" + currentFrame.pitch);
            return;
        } else if (currentFrame.pitch > 10.f) {
            msg = recordTip(1009);
            sendTipIfDue(msg);
            appendLog(TimeUtils.getTime() + " errorFace:pitchDown,pitch=" + currentFrame.pitch + "\r\n");
            PaFaceLogger.error("FACE_PITCH_DOWN,pitch=" + currentFrame.pitch);
            return;
        } else {
            faceOk = true;
            return;
        }
    }

    // Returns the tip only after it was recorded three times in a row, otherwise -1
    private int recordTip(int tip) {
        // The window holds at most three entries, oldest first, shared by all tip codes: 1014,
        // 1014, 1014 returns 1014, while 1014, 1012, 1014 returns -1, and a further 1014 gives
        // 1012, 1014, 1014 and still -1.
        if (recentTips.size() == 3) {
            recentTips.remove(0);
        }
        recentTips.add(tip);
        if (recentTips.size() == 3 && recentTips.get(0).equals(recentTips.get(1)) && recentTips.get(1).equals(recentTips.get(2))) {
            return recentTips.get(2);
        }
        return -1;
    }

    /**
     * Reached only when faceOk is set; the native call returns three scores for the face just
     * detected, read as close/open, face and eye scores.
     */
    private void detectEyes() {
        long nativeCloseOpenTime = System.currentTimeMillis();
        float[] closeOpenInfo = PFaceDetector.nativeActionEyes();
        long nativeCloseOpenAfterTime = System.currentTimeMillis();

        float closeOpenScore = closeOpenInfo[0];
        float faceScore = closeOpenInfo[1];
        float eyeScore = closeOpenInfo[2];
        Log.e("xxx", "detectEyes: closeOrOpenScore=" + closeOpenScore);
        // Either score out of range sends 1018 and skips blink tracking, leaving lastCloseScore
        // unchanged.
        if (eyeScore <= -1000) {
            sendMessage(1018);
            appendLog(TimeUtils.getTime() + " errorFace:faceIllegal,eyeScore=" + eyeScore + "\r\n");
            PaFaceLogger.error("FACE_ILLEGAL_eyeScore=" + eyeScore);
            return;
        } else if (faceScore > 1) {
            sendMessage(1018);
            appendLog(TimeUtils.getTime() + " errorFace:faceIllegal,faceScore=" + faceScore + "\r\n");
            PaFaceLogger.error("FACE_ILLEGAL_faceScore=" + faceScore);
            return;
        }

        // 1001 goes through sendMessage, which may post an earlier tip in its place.
        sendMessage(1001);
        appendLog(TimeUtils.getTime() + " normalFace" + "\r\n");
        PaFaceLogger.error("NORMAL");
        appendLog(TimeUtils.getTime() + " nativeDetectEyesTime:" + (nativeCloseOpenAfterTime - nativeCloseOpenTime) + "\r\n");
        appendLog(TimeUtils.getTime() + " eyesInfo:eyeScore:" + eyeScore + ",faceScore:" + faceScore + ",closeOrOpenScore:" + closeOpenScore + "\r\n");

        // Closed means a score above 1, or a positive score that rose by more than 3 since the
        // last frame: last -4 and now 0.5 gives -4 - 0.5 = -4.5 < -3, so closed.
        if (closeOpenScore > 1 || (((lastCloseScore - closeOpenScore) < -3) && closeOpenScore > 0)) {
            appendLog(TimeUtils.getTime() + " eyesState:closeEyes" + "\r\n");
            eyesClosed = true;
        } else {
            // Only scores below -3 count as open; scores from -3 to 1 without such a jump keep the
            // previous eye state.
            if (closeOpenScore < -3) {
                PaFaceLogger.error("openEyes");
                appendLog(TimeUtils.getTime() + " eyesState:openEyes" + "\r\n");
                // A closed-then-open transition is one blink; codes 2001 to 2003 report blinks one
                // to three, and the count never passes three because detectLiveness resets it in
                // the same pass.
                if (eyesClosed) {
                    blinkCount++;
                    Log.e("xxx", "detectEyes: blinkTime=" + blinkCount);
                    appendLog(TimeUtils.getTime() + " blinkTime:" + blinkCount + "\r\n");
                    PaFaceLogger.error("blinkTime=" + blinkCount);
                    if (blinkCount == 1) {
                        sendMessage(2001);
                    } else if (blinkCount == 2) {
                        sendMessage(2002);
                    } else if (blinkCount == 3) {
                        sendMessage(2003);
                    }
                    if (blinkCount == 3) {
                        // liveFrame refers to the same object as currentFrame, so detectLiveness
                        // writes the score into that frame.
                        liveFrame = new PaFaceDetectFrame();
                        liveFrame = currentFrame;
                        livenessPending = true;
                    }
                }
                eyesClosed = false;
            }
        }
        lastCloseScore = closeOpenScore;
    }

    /**
     * Scores above 0.8 give 3001 and anything else 3002; both codes make the handler stop the loop
     * and report completion with liveFrame. The reset afterwards readies the state for another
     * round if more frames are processed.
     */
    private void detectLiveness() {
        long nativeLiveTime = System.currentTimeMillis();
        liveScore = PFaceDetector.nativeLive();
        long nativeLiveAfterTime = System.currentTimeMillis();
        if (liveFrame != null) {
            liveFrame.liveScore = liveScore;
        }
        appendLog(TimeUtils.getTime() + " nativeDetectLiveTime:" + (nativeLiveAfterTime - nativeLiveTime) + "\r\n");
        appendLog(TimeUtils.getTime() + " liveScore:" + liveScore + "\r\n");

        if (liveScore > 0.8f) {
            sendMessage(3001);
            PaFaceLogger.error("ALIVE,liveScore=" + liveScore);
        } else {
            sendMessage(3002);
            PaFaceLogger.error("UNALIVE,liveScore=" + liveScore);
        }

        resetBlinkState();
    }

    /**
     * Skips -1 from recordTip and allows at most one quality tip per 750 ms: tips at 0, 500 and
     * 800 ms send only the first and the third.
     */
    private void sendTipIfDue(int msg) {
        if (msg != -1) {
            long time = System.currentTimeMillis();
            if (time - lastTipTime > 750) {
                sendMessage(msg);
                lastTipTime = time;
            }
        }
    }

    public void setListener(OnPaFaceDetectorListener listener) {
        this.listener = listener;
    }

    /**
     * Motion and completion codes pass straight through. For the others, a 1001 posts the last tip
     * if that was not 1001, else the one before it, and posts 1001 itself only when both were
     * 1001; after a reset, 1016 followed by three 1001s posts 1016, 1016, 1016, 1001. A 1001 right
     * after a reset posts lastTip 0, which the handler ignores. Nothing is sent while handler is
     * null.
     */
    private void sendMessage(int msg) {
        if (handler != null) {
            if (msg >= 2000 && msg < 4000) {
                handler.sendEmptyMessage(msg);
            } else {
                if (msg == 1001) {
                    if (lastTip != 1001) {
                        handler.sendEmptyMessage(lastTip);
                    } else {
                        if (prevTip != 1001) {
                            handler.sendEmptyMessage(prevTip);
                        } else {
                            handler.sendEmptyMessage(msg);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(msg);
                }
                // Both tip fields record the requested code, not the one posted; tipCount keeps
                // prevTip at 0 until two messages have been recorded.
                tipCount++;
                if (tipCount > 1) {
                    prevTip = lastTip;
                }
                lastTip = msg;
            }
        }
    }


    /**
     * Handed to a new Thread as its Runnable; take() blocks until a frame arrives, and an
     * interrupt or any exception ends the loop for good, after which startDetect must create a new
     * thread.
     */
    private final class DetectLoop extends Thread {
        @Override
        public synchronized void run() {
            try {
                while (running) {
                    PreviewFrame previewFrame = frameQueue.take();
                    processFrame(previewFrame);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Created in startDetect, so it runs on that caller's Looper thread while the worker fills
     * currentFrame and liveFrame. Codes 1000 to 1999 are tips, 2000 to 2999 blink progress, 3000
     * to 3999 completion and 6 face info; other values such as 0 are ignored.
     */
    private class DetectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (listener != null) {
                if (what > 999 && what < 2000) {
                    listener.onDetectTips(what);
                } else if (what > 1999 && what < 3000) {
                    listener.onDetectMotionType(what);
                } else if (what > 2999 && what < 4000) {
                    // running is cleared before notifying so the worker stops after its current
                    // frame, and the handler is dropped so queued and later messages are
                    // discarded; the worker is not interrupted here, so it waits in take() until
                    // another frame arrives or stopDetect interrupts it.
                    running = false;
                    listener.onDetectComplete(what, liveFrame);
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler = null;
                    }
                } else if (what == 6) {
                    listener.onDetectFaceInfo(cameraId, currentFrame);
                }
            }
        }

    }

}
