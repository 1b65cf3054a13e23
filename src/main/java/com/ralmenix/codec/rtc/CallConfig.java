/*
 * Holds the media settings of one call in final public fields, set once by the constructor.
 * PeerConnectionClient reads them when it resets per-call state, when it initializes WebRTC's
 * Android globals and when it builds media constraints.
 */
package com.ralmenix.codec.rtc;

/**
 * Media settings of one call, built by WebrtcSession.createCallConfig.
 */
public class CallConfig {
    /**
     * Starting value for video; PeerConnectionClient turns it off when there is no capturer and
     * remoteVideo is false.
     */
    public final boolean videoCallEnabled;
    public final boolean loopback;
    public final boolean tracing;
    /**
     * A zero or negative width, height or frame rate falls back to 1280, 720 and 30.
     */
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;
    /** kbps */
    public final int maxVideoBitrate;
    /**
     * A name starting with "H264" is reduced to "H264" before it is used to reorder codecs.
     */
    public final String videoCodec;
    /**
     * Passed to WebRTC's Android global initialization.
     */
    public final boolean videoCodecHwAcceleration;
    /**
     * When true, echo cancellation, gain control, the high-pass filter and noise suppression are
     * all turned off.
     */
    public final boolean noAudioProcessing;
    /** kbps */
    public final int audioStartBitrate;
    /**
     * Null leaves the audio codec order of the local description unchanged.
     */
    public final String audioCodec;
    public final boolean useOpenSLES;
    public final boolean disableBuiltInAEC;
    public final boolean disableBuiltInAGC;
    public final boolean disableBuiltInNS;
    public final boolean enableLevelControl;
    public final boolean disableBuiltInAudioEncoder;
    public final boolean disableVideoDecoder;
    /** kbps */
    public final int startBitrate;
    /**
     * Local video is sent only when this is true and a capturer was given.
     */
    public final boolean localVideo;
    /**
     * Also decides whether the offer asks to receive video.
     */
    public final boolean remoteVideo;
    /**
     * Decides whether the offer asks to receive audio.
     */
    public final boolean enableRemoteAudio;

    public CallConfig(boolean videoCallEnabled, boolean loopback, boolean tracing, int videoWidth, int videoHeight,
                      int videoFps, int maxVideoBitrate, String videoCodec, boolean videoCodecHwAcceleration,
                      boolean noAudioProcessing, int audioStartBitrate, String audioCodec, boolean useOpenSLES,
                      boolean disableBuiltInAEC, boolean disableBuiltInAGC, boolean disableBuiltInNS,
                      boolean enableLevelControl, boolean disableBuiltInAudioEncoder, boolean disableVideoDecoder,
                      int startBitrate, boolean localVideo, boolean remoteVideo, boolean enableRemoteAudio) {
        this.videoCallEnabled = videoCallEnabled;
        this.loopback = loopback;
        this.tracing = tracing;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.maxVideoBitrate = maxVideoBitrate;
        this.videoCodec = videoCodec;
        this.videoCodecHwAcceleration = videoCodecHwAcceleration;
        this.noAudioProcessing = noAudioProcessing;
        this.audioStartBitrate = audioStartBitrate;
        this.audioCodec = audioCodec;
        this.useOpenSLES = useOpenSLES;
        this.disableBuiltInAEC = disableBuiltInAEC;
        this.disableBuiltInAGC = disableBuiltInAGC;
        this.disableBuiltInNS = disableBuiltInNS;
        this.enableLevelControl = enableLevelControl;
        this.disableBuiltInAudioEncoder = disableBuiltInAudioEncoder;
        this.disableVideoDecoder = disableVideoDecoder;
        this.startBitrate = startBitrate;
        this.localVideo = localVideo;
        this.remoteVideo = remoteVideo;
        this.enableRemoteAudio = enableRemoteAudio;
    }
}
