/*
 * Wraps a WebRTC peer connection for a call whose remote side is described only by a
 * MediaParameter, with no offer/answer exchange with a peer. startSession initializes the executor
 * and the EGL-bound views, then queues StartSessionTask, which builds a CallConfig, creates the
 * client and its offer, waits for onLocalDescription and applies that same SDP, with directions
 * reversed, as the remote answer. Each local candidate from onIceCandidate is queued as an
 * AddRemoteCandidateTask that retargets it and adds it back. stopSession queues StopSessionTask,
 * whose dispose2 releases everything. Both start and stop block on a monitor notified from the
 * executor, for at most three seconds.
 */
package com.ralmenix.codec;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.ralmenix.codec.looper.TaskExecutor;
import com.ralmenix.codec.rtc.CallConfig;
import com.ralmenix.codec.rtc.PeerConnectionClient;
import com.ralmenix.codec.rtc.RtcConfig;
import com.ralmenix.codec.rtc.SignalingEvents;
import com.ralmenix.codec.sdp.SdpException;
import com.ralmenix.codec.sdp.SdpParser;
import com.ralmenix.codec.sdp.SessionDescription2;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.FileVideoCapturer;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

public class WebrtcSession implements SignalingEvents {
    /**
     * Log tag shared with the task and proxy classes of this package.
     */
    static final String TAG = "b";
    // RTP payload type -> audio codec name
    private static Map<Integer, String> payloadNames = new HashMap<Integer, String>(){
        {
            put(0, "PCMU");
            put(8, "PCMA");
            put(118, "ILBC");
        }
    };
    private WebrtcListener listener;
    /**
     * Set by createCallConfig on the executor thread. startCall reads it for inband DTMF and
     * AddRemoteCandidateTask for remote addresses, so it is null until a call is being started.
     */
    MediaParameter mediaParameter;

    /**
     * Holds the local candidates reported so far, in arrival order, guarded by iceCandidateLock.
     */
    private List<IceCandidate> iceCandidates = new LinkedList<>();
    /**
     * Set from peer-connection callbacks under iceLock and closeLock respectively, each change
     * followed by notifyAll on that lock.
     */
    private boolean iceConnected = false, peerClosed;
    /**
     * The offer produced by the client, written in onLocalDescription under localDescriptionLock
     * and awaited by startCall.
     */
    private SessionDescription localDescription;

    private final Object localDescriptionLock = new Object();
    /**
     * Each event gets its own monitor, so a notify for one event wakes only the threads waiting on
     * that event; startLock and stopLock let startSession and stopSession block until the executor
     * has run their task.
     */
    private final Object iceCandidateLock = new Object(), iceLock = new Object(), closeLock = new Object(), startLock = new Object(), sessionLock = new Object();
    private final Object stopLock = new Object();

    private Context appContext;
    private EglBase eglBase;
    private Intent screenCaptureIntent;
    /**
     * Created and started in initialize; the start, stop and candidate tasks are all submitted to
     * it.
     */
    private TaskExecutor executor;
    /**
     * started keeps startSession from running twice and is cleared by stopSession; tracingEnabled
     * is read when the client is created.
     */
    private boolean swappedFeeds, tracingEnabled, started;

    private SurfaceViewRenderer remoteRenderer, localRenderer;
    private RendererCommon.ScalingType localScalingType, remoteScalingType;

    /**
     * Frame forwarders; setSwappedFeeds points each one at the local or the remote view, and
     * dispose2 clears them.
     */
    private final RendererProxy remoteProxy = new RendererProxy(this);
    private final RendererProxy localProxy = new RendererProxy(this);

    /**
     * Activity result code of the screen-capture request; createScreenCapturer builds a capturer
     * only when this is -1.
     */
    private int screenCaptureResult;
    /**
     * useScreenCapture is set by setScreenCapturePermission, and while it is true startVideo and
     * stopVideo do nothing.
     */
    private boolean useScreenCapture = false, useCamera2 = false, swapOnStart = false;

    /**
     * When non-null, a file capturer is used ahead of screen or camera capture.
     */
    private String videoFilePath = null;
    /**
     * Assigned in startCall and nulled in dispose2; the control methods check it for null, so
     * calls made before start or after stop are ignored.
     */
    PeerConnectionClient peerConnectionClient = null;

    protected WebrtcSession(Context appContext, WebrtcListener listener) {
        this.appContext = appContext;
        this.listener = listener;
        Log.d(TAG,"手机型号 model:" + Build.MODEL);
    }

    /**
     * Must run before any task is queued, because it creates the executor and the EGL context that
     * startCall and dispose2 use. Views handed over earlier through setLocalRenderer and
     * setRemoteRenderer are bound to that context and their scaling type here.
     */
    protected void initialize() {
        executor = new TaskExecutor();
        executor.start();
        this.eglBase = EglBase.create();
        if(this.localRenderer != null) {
            this.localRenderer.init(this.eglBase.getEglBaseContext(), null);
            this.localRenderer.setScalingType(this.localScalingType);
        }

        if(this.remoteRenderer != null) {
            this.remoteRenderer.init(this.eglBase.getEglBaseContext(), null);
            this.remoteRenderer.setScalingType(this.remoteScalingType);
        }

        // The local view is drawn as a media overlay above the remote view and uses the hardware
        // scaler; the remote view does not.
        if(this.localRenderer != null) {
            this.localRenderer.setZOrderMediaOverlay(true);
            this.localRenderer.setEnableHardwareScaler(true);
        }

        if(this.remoteRenderer != null) {
            this.remoteRenderer.setEnableHardwareScaler(false);
        }

        // Applies the initial arrangement chosen through setSwapOnStart.
        this.setSwappedFeeds(swapOnStart);
    }

    protected void toggleSwappedFeeds() {
        this.setSwappedFeeds(!this.swappedFeeds);
    }

    protected void setSwapOnStart(boolean swapOnStart) {
        this.swapOnStart = swapOnStart;
    }

    /**
     * With isSwappedFeeds false, the local proxy targets localRenderer and the remote proxy
     * targets remoteRenderer; true crosses them. A null view leaves that proxy's previous target
     * in place. Mirroring follows the view that gets the local proxy: unswapped, localRenderer is
     * mirrored and remoteRenderer is not, and swapped it is the other way round.
     */
    protected void setSwappedFeeds(boolean isSwappedFeeds) {
        Logging.d(TAG, "setSwappedFeeds: " + isSwappedFeeds);
        this.swappedFeeds = isSwappedFeeds;
        SurfaceViewRenderer localTarget;
        if(isSwappedFeeds) {
            localTarget = this.remoteRenderer;
        } else {
            localTarget = this.localRenderer;
        }

        if(localTarget != null) {
            this.localProxy.setTarget(localTarget);
        }

        SurfaceViewRenderer remoteTarget;
        if(isSwappedFeeds) {
            remoteTarget = this.localRenderer;
        } else {
            remoteTarget = this.remoteRenderer;
        }

        if(remoteTarget != null) {
            this.remoteProxy.setTarget(remoteTarget);
        }

        if(this.remoteRenderer != null) {
            this.remoteRenderer.setMirror(isSwappedFeeds);
        }

        if(this.localRenderer != null) {
            this.localRenderer.setMirror(!isSwappedFeeds);
        }

    }

    /**
     * Only records the view and its scaling, which initialize applies, so this must be called
     * before startSession.
     */
    protected void setLocalRenderer(SurfaceViewRenderer g, RendererCommon.ScalingType i) {
        this.localRenderer = g;
        this.localScalingType = i;
    }

    protected void setRemoteRenderer(SurfaceViewRenderer h, RendererCommon.ScalingType j) {
        this.remoteRenderer = h;
        this.remoteScalingType = j;
    }

    /**
     * Picks the source in priority order: video file, then screen capture, then Camera2 when it is
     * supported and requested, else Camera1. Every failure is logged and returns null, and
     * createClient passes that null capturer on.
     */
    private VideoCapturer createVideoCapturer() {
        Object videoCapturer = null;
        if(this.videoFilePath != null) {
            try {
                videoCapturer = new FileVideoCapturer(this.videoFilePath);
            } catch (IOException e) {
                Logging.e(TAG, "Failed to open video file for emulated camera");
                return null;
            }
        } else if(this.useScreenCapture) {
            return this.createScreenCapturer();
        } else if(this.shouldUseCamera2()) {
            if(!this.isCaptureToTexture()) {
                Logging.e(TAG, "Camera2 only supports capturing to texture. Either disable Camera2 or enable capturing to texture in the options.");
                return null;
            }

            Logging.d(TAG, "Creating capturer using camera2 API.");
            videoCapturer = this.createCameraCapturer(new Camera2Enumerator(this.appContext));
        } else {
            Logging.d(TAG, "Creating capturer using camera1 API.");
            videoCapturer = this.createCameraCapturer(new Camera1Enumerator(this.isCaptureToTexture()));
        }

        if(videoCapturer == null) {
            Logging.e(TAG, "Failed to open camera");
            return null;
        } else {
            return (VideoCapturer)videoCapturer;
        }
    }

    @TargetApi(21)
    private VideoCapturer createScreenCapturer() {
        // Any result other than -1 means the projection request was not granted, so no capturer is
        // made.
        if(this.screenCaptureResult != -1) {
            Logging.e(TAG, "User didn\'t give permission to capture the screen.");
            return null;
        } else {
            return new ScreenCapturerAndroid(this.screenCaptureIntent, new ScreenCaptureCallback(this));
        }
    }

    /**
     * Needs both device support and the useCamera2 flag.
     */
    private boolean shouldUseCamera2() {
        return Camera2Enumerator.isSupported(this.appContext) && this.useCamera2;
    }

    /**
     * Makes two passes over the device names, first front-facing cameras and then all others,
     * returning the first capturer created. For names [back, front] the front camera wins. Returns
     * null when there are no devices or every creation fails.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        String[] deviceNames = enumerator.getDeviceNames();
        Logging.d(TAG, "Looking for front facing cameras.");
        int count = deviceNames.length;

        CameraVideoCapturer capturer;
        int index;
        String deviceName;
        for(index = 0; index < count; ++index) {
            deviceName = deviceNames[index];
            if(enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating front facing camera capturer.");
                capturer = enumerator.createCapturer(deviceName, null);
                if(capturer != null) {
                    return capturer;
                }
            }
        }

        Logging.d(TAG, "Looking for other cameras.");

        for(index = 0; index < count; ++index) {
            deviceName = deviceNames[index];
            if(!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.");
                capturer = enumerator.createCapturer(deviceName, null);
                if(capturer != null) {
                    return capturer;
                }
            }
        }

        return null;
    }

    protected void setAudioEnabled(boolean enabled) {
        if(this.peerConnectionClient != null) {
            this.peerConnectionClient.setAudioEnabled(enabled);
        }

    }

    protected void setVideoEnabled(boolean enabled) {
        if(this.peerConnectionClient != null) {
            this.peerConnectionClient.setVideoEnabled(enabled);
        }

    }

    /**
     * Screen capture is excluded here, so starting or stopping the source applies only to file and
     * camera capture.
     */
    protected void startVideo() {
        if(this.peerConnectionClient != null && !this.useScreenCapture) {
            this.peerConnectionClient.startVideoSource();
        }

    }

    protected void stopVideo() {
        if(this.peerConnectionClient != null && !this.useScreenCapture) {
            this.peerConnectionClient.stopVideoSource();
        }

    }

    /* the following methods must call from conn pool thread  */
    final void dispose2() {
        // Reached only through StopSessionTask. The order is proxies, client, views, then the EGL
        // context the views were bound to, and last the notify on stopLock that releases
        // stopSession.
        Log.d(TAG,"XXX now dispose()");
        this.executor.quit();

        // With the targets cleared, any frame still arriving at a proxy is released and dropped
        // rather than drawn on a view about to be released.
        this.remoteProxy.setTarget(null);
        this.localProxy.setTarget(null);
        if(this.peerConnectionClient != null) {
            this.peerConnectionClient.close();
            this.peerConnectionClient = null;
        }

        if(this.localRenderer != null) {
            this.localRenderer.release();
            this.localRenderer = null;
        }

        if(this.remoteRenderer != null) {
            this.remoteRenderer.release();
            this.remoteRenderer = null;
        }

        this.eglBase.release();
        Log.d(TAG,"XXX  dispose() done");
        synchronized (stopLock) {
            stopLock.notifyAll();
        }
    }

    /**
     * Always false, so Camera1Enumerator is built without capture to texture.
     */
    private boolean isCaptureToTexture() {
        return false;
    }

    CallConfig createCallConfig(MediaParameter mediaParameter) {
        boolean videoCodecHwAcceleration = mediaParameter.video_hw_acc;
        boolean videoEnabled = false;
        boolean localVideo = false;
        boolean remoteVideo = false;
        // video_direct 0 leaves video off; 2 enables only remote video, 1 only local video, and
        // any other value, such as 3, enables both.
        if(mediaParameter.video_direct != 0) {
            if(mediaParameter.video_direct == 2) {
                videoEnabled = true;
                remoteVideo = true;
            } else if(mediaParameter.video_direct == 1) {
                videoEnabled = true;
                localVideo = true;
            } else {
                videoEnabled = true;
                localVideo = true;
                remoteVideo = true;
            }
        }

        int videoWidth = mediaParameter.video_width;
        int videoHeight = mediaParameter.video_height;
        int videoFps = mediaParameter.video_frameRate;
        // The start bitrate is half the configured rate by integer division, so 1001 gives a start
        // of 500 and a maximum of 1001.
        int videoStartBitrate = mediaParameter.video_bitRate / 2;
        int videoMaxBitrate = mediaParameter.video_bitRate;
        String videoCodec = "H264 Baseline";
        int audioCodec = mediaParameter.audio_payload;
        // Null for any payload other than 0, 8 or 118, and that null goes into the CallConfig
        // unchanged.
        String audioCodecName = payloadNames.get(audioCodec);
        // Remote audio is enabled for any nonzero audio_direct.
        boolean enableRemoteAudio = mediaParameter.audio_direct != 0;
        boolean disableBuiltInAEC = false;
        boolean disableBuiltInAGC = false;
        boolean disableBuiltInNS = false;
        boolean enableLevelControl = false;
        int audioStartBitrate = 0;
        boolean noAudioProcessing = false;
        boolean useOpenSLES = false;
        boolean disableBuiltInAudioEncoder = false;
        boolean disableVideoDecoder = false;

        CallConfig callConfig = new CallConfig(videoEnabled, false, false, videoWidth, videoHeight, videoFps, videoMaxBitrate,
                videoCodec, videoCodecHwAcceleration, noAudioProcessing, audioStartBitrate, audioCodecName, useOpenSLES, disableBuiltInAEC, disableBuiltInAGC,
                disableBuiltInNS, enableLevelControl, disableBuiltInAudioEncoder, disableVideoDecoder, videoStartBitrate, localVideo, remoteVideo, enableRemoteAudio);

        // Kept so that startCall and AddRemoteCandidateTask, which run later on the executor, read
        // the same parameter.
        this.mediaParameter = mediaParameter;
        return callConfig;
    }

    /**
     * Blocks the executor for up to 10 s waiting for the offer. Since no peer sends an answer, the
     * offer itself, with its directions reversed by SdpParser, is set as the remote answer; if
     * parsing throws, the unmodified offer is used.
     */
    void startCall(CallConfig cc) throws InterruptedException {
        this.peerConnectionClient = this.createClient(this.localRenderer, this.remoteRenderer, cc, this.eglBase.getEglBaseContext());
        this.awaitLocalDescription(10000);
        if(this.localDescription != null) {
            String localSdp = this.localDescription.description;
            try {
                SessionDescription2 sdp2 = SdpParser.parse(localSdp);
                SdpParser.reverseDirections(sdp2);
                localSdp = sdp2.toString();
            } catch (SdpException e) {
                e.printStackTrace();
            }
            SessionDescription remoteSdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"), localSdp);
            peerConnectionClient.setRemoteDescription(remoteSdp);

            // Inband DTMF is set up only after the remote description is applied, and only when
            // dtmf_inband is 1.
            if(this.mediaParameter.dtmf_inband == 1) {
                this.peerConnectionClient.setupInbandDtmf();
                this.peerConnectionClient.startInbandDtmf();
            }
        }else {
            Log.e(TAG, "localSdp is still null");
        }
        Log.d(TAG,"XXX start done");
        // Notified whether or not a description arrived, so startSession stops waiting as soon as
        // this attempt ends.
        synchronized (startLock) {
            startLock.notifyAll();
        }
    }

    /**
     * Builds the client with an empty ICE server list and sets the factory options before the
     * factory is created. A capturer is made only when video is enabled. The factory is created
     * with this object as its event sink, so the offer created last is expected back through
     * onLocalDescription, which startCall waits for.
     */
    PeerConnectionClient createClient(VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRender, CallConfig cc, EglBase.Context eglBaseContext) {
        LinkedList<PeerConnection.IceServer> icsl = new LinkedList<>();
        RtcConfig rtcConfig = new RtcConfig(icsl, true, null, null, null, null, null);
        PeerConnectionClient peerConnectionClient = PeerConnectionClient.getInstance();

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // Sets bits 3 and 4 (8 | 16 = 24) of the ignore mask; encryption and the network monitor
        // are also turned off.
        options.networkIgnoreMask = 1 << 3 | 1 << 4;
        options.disableEncryption = true;
        options.disableNetworkMonitor = true;
        peerConnectionClient.setPeerConnectionFactoryOptions(options);

        VideoCapturer videoCapturer = null;
        if(cc.videoCallEnabled) {
            videoCapturer = this.createVideoCapturer();
        }

        if(tracingEnabled) {
            peerConnectionClient.enableTracing();
        }

        peerConnectionClient.createPeerConnectionFactory(this.appContext, cc, this);
        peerConnectionClient.createPeerConnection(eglBaseContext, localRender, remoteRender, videoCapturer, rtcConfig);
        peerConnectionClient.createOffer();

        return peerConnectionClient;
    }

    protected void setVideoFormat(int width, int height, int framerate) {
        if(this.peerConnectionClient != null) {
            this.peerConnectionClient.changeCaptureFormat(width, height, framerate);
        }
    }

    protected void startAudio() {
        if(this.peerConnectionClient != null) {
            this.peerConnectionClient.startAudio();
        }
    }

    protected void resetVideoSize(int rate) {
        if(this.peerConnectionClient != null) {
            this.peerConnectionClient.setVideoSize(1,1);
        }
    }

    protected void enableTracing() {
        this.tracingEnabled = true;
    }

    /**
     * synchronized, so two concurrent calls cannot both pass the started check. The caller waits
     * at most 3 s on startLock, while the executor may wait up to 10 s for the local description,
     * so this can return before the call has finished starting.
     */
    protected synchronized void startSession(MediaParameter mediaParameter) {
        if(started) {
            Logging.e(TAG, "engine already started!");
            return;
        }
        Log.d(TAG, "XXX startWebrtcSession()");
        started = true;
        initialize();
        executor.execute(new StartSessionTask(this, mediaParameter));
        try {
            awaitStart(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "XXX WebrtcSession started");
    }

    /**
     * The listener is cleared first, so callbacks that arrive during teardown are not forwarded.
     * Waits up to 3 s for dispose2 to notify stopLock.
     */
    protected synchronized void stopSession() {
        Log.d(TAG, "XXX stopWebrtcSession()");
        started = false;
        listener = null;
        executor.execute(new StopSessionTask(this));
        try {
            awaitStop(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "XXX WebrtcSession stoped");
    }

    /**
     * Waits only when no description exists yet, so an offer that arrived earlier is not missed.
     * It waits at most once for timeout ms and returns whether a description is present; startCall
     * checks the field itself.
     */
    private boolean awaitLocalDescription(int timeout) throws InterruptedException {
        synchronized(this.localDescriptionLock) {
            if(this.localDescription == null) {
                this.localDescriptionLock.wait(timeout);
            }

            boolean hasDescription;
            hasDescription = this.localDescription != null;

            return hasDescription;
        }
    }

    /**
     * Unlike awaitLocalDescription, this waits without checking any state, returning on the next
     * notify of startLock or after timeout ms.
     */
    private void awaitStart(int timeout) throws InterruptedException {
        synchronized (startLock) {
            startLock.wait(timeout);
        }
    }

    private void awaitStop(int timeout) throws InterruptedException {
        synchronized (stopLock) {
            stopLock.wait(timeout);
        }
    }

    /**
     * Takes effect only if called before startSession, because the capturer is chosen while the
     * client is created; it also makes startVideo and stopVideo do nothing.
     */
    protected void setScreenCapturePermission(Intent data, int resultCode) {
        this.screenCaptureResult = resultCode;
        this.screenCaptureIntent = data;
        this.useScreenCapture = true;
    }

    @Override
    public void onLocalDescription(SessionDescription localSdp) {
        Log.d(TAG,"onLocalDescription:" + localSdp.description);
        // Publishing under the lock and then notifying wakes startCall inside
        // awaitLocalDescription.
        synchronized(this.localDescriptionLock) {
            this.localDescription = localSdp;
            this.localDescriptionLock.notifyAll();
        }
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // The logged index is the count before this candidate is added, so the first one is #0.
        // Each candidate is queued on the executor to be rewritten and added back as a remote
        // candidate.
        synchronized(this.iceCandidateLock) {
            Log.d(TAG, "IceCandidate #" + this.iceCandidates.size() + " : " + iceCandidate.toString());
            executor.execute(new AddRemoteCandidateTask(this, iceCandidate));
            this.iceCandidates.add(iceCandidate);
            this.iceCandidateLock.notifyAll();
        }

    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

    }

    @Override
    public void onIceConnected() {
        Log.d(TAG, "ICE Connected");
        // The listener is called while iceLock is still held.
        synchronized(this.iceLock) {
            this.iceConnected = true;
            this.iceLock.notifyAll();
            if (listener != null) {
                listener.onIceConnected();
            }
        }
    }

    @Override
    public void onIceDisconnected() {
        Log.d(TAG, "ICE Disconnected");
        synchronized(this.iceLock) {
            this.iceConnected = false;
            this.iceLock.notifyAll();
        }
    }

    @Override
    public void onPeerConnectionClosed() {
        Log.d(TAG, "PeerConnection closed");
        synchronized(this.closeLock) {
            this.peerClosed = true;
            this.closeLock.notifyAll();
        }
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onDtmf(String dtmf) {
        // listener is null after stopSession, so DTMF that arrives during teardown is dropped.
        if (listener != null) {
            listener.onDtmf(dtmf);
        }
    }

}
