// Stand-in for the old org.webrtc Android API (no native media engine on this build): makes the stand-in peer connections, sources and tracks.
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    private static boolean initialized;
    private static String fieldTrials = "";
    private static boolean tracing;
    private final Options options;

    /**
     * Succeeds for any non-null context without the native setup WebRTC performs.
     */
    public static boolean initializeAndroidGlobals(Object context, boolean videoHwAcceleration) {
        initialized = context != null;
        return initialized;
    }

    public static void initializeFieldTrials(String fieldTrialsInitString) {
        fieldTrials = fieldTrialsInitString == null ? "" : fieldTrialsInitString;
    }

    public static boolean startInternalTracingCapture(String tracingFilename) {
        tracing = true;
        return true;
    }

    public static void stopInternalTracingCapture() {
        tracing = false;
    }

    public PeerConnectionFactory(Options options) {
        this.options = options;
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, MediaConstraints constraints, PeerConnection.Observer observer) {
        return new PeerConnection(iceServers, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(VideoCapturer capturer) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    public void setVideoHwAccelerationOptions(EglBase.Context localEglContext, EglBase.Context remoteEglContext) {
    }

    public void dispose() {
    }
}
