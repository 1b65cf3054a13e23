package com.ralmenix.codec;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.faceunity.FURenderer;
import com.ralmenix.codec.rtc.PeerConnectionClient;

import org.webrtc.SurfaceViewRenderer;

/**
 * Public face of the WebRTC media session: set the views, start with the negotiated media
 * parameters, pause/resume video and stop.
 */
public class WebrtcEngine extends WebrtcSession {

    /** Beauty/background renderer shared with the camera pipeline; null when effects are off. */
    private static FURenderer sFuRenderer;

    private boolean disableOrientationExtend;
    private boolean running;
    private MediaParameter lastParameter;
    private AudioManager audioManager;
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedSpeakerphoneOn;

    public WebrtcEngine(Context context, WebrtcListener listener) {
        super(context, listener);
    }

    public static void setFuRenderer(FURenderer fuRenderer) {
        sFuRenderer = fuRenderer;
    }

    public static FURenderer getFuRenderer() {
        return sFuRenderer;
    }

    public void setLocalRender(SurfaceViewRenderer render, IScalingType scalingType) {
        setLocalRenderer(render, scalingType.toScalingType());
    }

    public void setRemoteRender(SurfaceViewRenderer render, IScalingType scalingType) {
        setRemoteRenderer(render, scalingType.toScalingType());
    }

    /**
     * The video-orientation RTP header extension is left out of the offer (for peers that do not
     * support it).
     */
    public void disableOrientationExtend() {
        disableOrientationExtend = true;
    }

    public void startEngine(MediaParameter mediaParameter) {
        lastParameter = mediaParameter;
        PeerConnectionClient.getInstance().setDisableOrientationExtend(disableOrientationExtend);
        running = true;
        startSession(mediaParameter);
    }

    public void stopEngine() {
        if (!running) {
            return;
        }
        running = false;
        stopSession();
        restoreAudioManager();
    }

    public void pauseVideo() {
        stopVideo();
    }

    public void resumeVideo() {
        startVideo();
    }

    public void switchCamera() {
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera();
        }
    }

    @Override
    public void setSwappedFeeds(boolean isSwappedFeeds) {
        super.setSwappedFeeds(isSwappedFeeds);
    }

    public void setSwappedFeedsExchange() {
        toggleSwappedFeeds();
    }

    /**
     * Puts the audio into call mode on the loudspeaker; stopEngine restores the previous mode.
     */
    public void initAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    private void restoreAudioManager() {
        if (audioManager != null && savedAudioMode != AudioManager.MODE_INVALID) {
            audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
            audioManager.setMode(savedAudioMode);
            savedAudioMode = AudioManager.MODE_INVALID;
        }
    }

    /**
     * Screen capture permission from MediaProjectionManager; the next session sends the screen.
     */
    public void setScreenCaptureData(Intent data, int resultCode) {
        setScreenCapturePermission(data, resultCode);
    }

    /**
     * Starts a session with the last parameters when none is running (used after the screen
     * capture permission arrives).
     */
    public void runTest() {
        if (!running && lastParameter != null) {
            startEngine(lastParameter);
        }
    }
}
