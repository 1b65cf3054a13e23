/*
 * Drives one WebRTC call through a single shared instance. Callers queue work onto one
 * single-thread executor (factory setup, peer connection creation, the offer, remote descriptions
 * and candidates, media toggles and close), so each step runs after the steps queued before it.
 * The factory must be requested before createPeerConnection, and createPeerConnection before
 * createOffer, because each task checks the state the earlier tasks left. WebRTC callbacks arrive
 * in PCObserver and SDPObserver and are mostly re-posted to the same executor. The local SDP is
 * rewritten with SdpParser before it is set, and results go out through SignalingEvents.
 */
package com.ralmenix.codec.rtc;

import android.content.Context;
import android.util.Log;

import com.ralmenix.codec.sdp.SdpException;
import com.ralmenix.codec.sdp.SdpParser;
import com.ralmenix.codec.sdp.SessionDescription2;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Owns the peer connection of one call. All work runs on one background thread, in the order it
 * was asked for; results go back through {@link SignalingEvents}.
 */
public class PeerConnectionClient {
    private static final String TAG = "PCRTCClient";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";

    /**
     * Created eagerly and reused for every call; setup clears the per-call state so fields from
     * one call do not carry into the next.
     */
    private static final PeerConnectionClient instance = new PeerConnectionClient();

    /**
     * One worker thread, so tasks run strictly in the order they are submitted. A task queued from
     * inside another task, as reportError and createPeerConnectionInternal2 do, runs only after
     * the current task finishes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    final PCObserver pcObserver = new PCObserver();
    final SDPObserver sdpObserver = new SDPObserver();

    private Context context;
    private PeerConnectionFactory factory;
    PeerConnection peerConnection;
    private PeerConnectionFactory.Options options = null;
    private AudioSource audioSource;
    private VideoSource videoSource;
    boolean isVideoCallEnabled;
    boolean isError;
    private boolean isInitiator;
    private boolean tracing;
    private boolean disableOrientationExtend;
    private VideoRenderer.Callbacks localRender;
    private VideoRenderer.Callbacks remoteRender;
    private RtcConfig rtcConfig;
    private MediaConstraints pcConstraints;
    private MediaConstraints audioConstraints;
    private MediaConstraints sdpMediaConstraints;
    CallConfig peerConnectionParameters;
    SignalingEvents events;
    int videoWidth;
    int videoHeight;
    int videoFps;
    String preferredVideoCodec;
    String preferredAudioCodec;
    boolean hasPreferredAudioCodec;
    /**
     * Remote candidates wait here. The list is created along with the peer connection and set to
     * null by drainCandidates once its contents have been handed to the connection.
     */
    LinkedList<IceCandidate> queuedRemoteCandidates;
    /**
     * The first description created locally in this call; a second create while this is set is
     * reported as an error.
     */
    private SessionDescription localSdp;
    private MediaStream mediaStream;
    VideoCapturer videoCapturer;
    /**
     * True while no capture is running; setup and closeInternal set it, and startCapture clears
     * it.
     */
    boolean videoCapturerStopped;
    /**
     * Remembered on/off states, applied to tracks that already exist and to tracks created later;
     * setup resets both to true.
     */
    private boolean renderVideo = true;
    private boolean enableAudio = true;
    private VideoTrack localVideoTrack;
    private VideoTrack remoteVideoTrack;
    private AudioTrack localAudioTrack;
    /**
     * setupInbandDtmf sets the ready flag and startInbandDtmf copies it into the started flag;
     * onInbandDtmf forwards keys only once started is set.
     */
    private boolean inbandDtmfReady;
    private boolean inbandDtmfStarted;

    private PeerConnectionClient() {
    }

    public static PeerConnectionClient getInstance() {
        return instance;
    }

    public void setPeerConnectionFactoryOptions(PeerConnectionFactory.Options options) {
        this.options = options;
    }

    public void enableTracing() {
        this.tracing = true;
    }

    /**
     * Leaves the orientation RTP header extension out of the local description.
     */
    public void setDisableOrientationExtend(boolean disable) {
        this.disableOrientationExtend = disable;
    }

    public void createPeerConnectionFactory(Context context, CallConfig peerConnectionParameters, SignalingEvents events) {
        this.peerConnectionParameters = peerConnectionParameters;
        this.events = events;
        // Both tasks go to the single executor, so they run in this order and before any work
        // queued afterwards.
        executor.execute(new SetupRunnable(this));
        executor.execute(new InitRunnable(this, context));
    }

    /**
     * Resets the per-call state, so the shared instance can serve the next call. The capturer,
     * like the renderers, is the one createPeerConnection was given (it may have been given first).
     */
    void setup() {
        CallConfig p = peerConnectionParameters;
        isVideoCallEnabled = p.videoCallEnabled;
        isError = false;
        isInitiator = false;
        factory = null;
        peerConnection = null;
        localSdp = null;
        queuedRemoteCandidates = null;
        mediaStream = null;
        videoCapturerStopped = true;
        renderVideo = true;
        enableAudio = true;
        localVideoTrack = null;
        remoteVideoTrack = null;
        localAudioTrack = null;
        inbandDtmfReady = false;
        inbandDtmfStarted = false;
        // For example, "H264 High" becomes "H264"; null and any other name stay as given.
        preferredVideoCodec = p.videoCodec != null && p.videoCodec.startsWith("H264") ? "H264" : p.videoCodec;
        preferredAudioCodec = p.audioCodec;
        // A null audio codec means onCreateSuccess leaves the audio codec order alone.
        hasPreferredAudioCodec = p.audioCodec != null;
    }

    static void initializeInternal(PeerConnectionClient client, Context context) {
        client.context = context;
        PeerConnectionFactory.initializeFieldTrials("");
        // A failed global init only logs and queues an error report; the method still goes on and
        // may start tracing.
        if (!PeerConnectionFactory.initializeAndroidGlobals(context, client.peerConnectionParameters.videoCodecHwAcceleration)) {
            reportError(client, "Failed to initializeAndroidGlobals");
        }
        if (client.tracing) {
            PeerConnectionFactory.startInternalTracingCapture(
                    context.getFilesDir().getAbsolutePath() + "/webrtc-trace.txt");
        }
    }

    void createPeerConnectionFactory() {
        // Builds at most one factory: after closeInternal or setup sets the field to null, the
        // next call builds a new one with the options current at that time.
        if (factory == null) {
            if (options != null) {
                Log.d(TAG, "Factory networkIgnoreMask option: " + options.networkIgnoreMask);
            }
            factory = new PeerConnectionFactory(options);
            Log.d(TAG, "Peer connection factory created.");
        }
    }

    public void createPeerConnection(EglBase.Context renderEGLContext, VideoRenderer.Callbacks localRender,
                                     VideoRenderer.Callbacks remoteRender, VideoCapturer videoCapturer, RtcConfig rtcConfig) {
        this.localRender = localRender;
        this.remoteRender = remoteRender;
        this.videoCapturer = videoCapturer;
        this.rtcConfig = rtcConfig;
        executor.execute(new CreatePeerConnectionRunnable(this, renderEGLContext));
    }

    private void createMediaConstraints() {
        CallConfig p = peerConnectionParameters;
        pcConstraints = new MediaConstraints();
        // Encryption key agreement stays on unless options were given with disableEncryption set.
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement",
                options != null && options.disableEncryption ? "false" : "true"));

        // Without a capturer nothing can be sent, so video is kept only if remote video is wanted.
        // For example, no capturer with remoteVideo false turns the whole call into audio only.
        if (videoCapturer == null) {
            isVideoCallEnabled = isVideoCallEnabled && p.remoteVideo;
        }
        if (isVideoCallEnabled) {
            // Zero or negative settings fall back to 1280x720 at 30 fps; when video is off, these
            // three fields keep their earlier values.
            videoWidth = p.videoWidth > 0 ? p.videoWidth : 1280;
            videoHeight = p.videoHeight > 0 ? p.videoHeight : 720;
            videoFps = p.videoFps > 0 ? p.videoFps : 30;
        }

        audioConstraints = new MediaConstraints();
        // Turns off echo cancellation, gain control, the high-pass filter and noise suppression as
        // mandatory audio constraints.
        if (p.noAudioProcessing) {
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
        }

        sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio",
                String.valueOf(p.enableRemoteAudio)));
        // Asks to receive video only when video survived the check above and remote video is
        // wanted.
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo",
                String.valueOf(isVideoCallEnabled && p.remoteVideo)));
    }

    static void createPeerConnectionInternal2(PeerConnectionClient client, EglBase.Context eglContext) {
        // Enforces the call order: without a factory, or after an error, no connection is made.
        if (client.factory == null || client.isError) {
            Log.e(TAG, "Peerconnection factory is not created");
            return;
        }
        client.createMediaConstraints();
        Log.d(TAG, "Create peer connection.");
        // A fresh queue for remote candidates, created for each new connection.
        client.queuedRemoteCandidates = new LinkedList<>();
        if (client.isVideoCallEnabled) {
            client.factory.setVideoHwAccelerationOptions(eglContext, eglContext);
        }

        client.peerConnection = client.factory.createPeerConnection(
                client.rtcConfig.iceServers, client.pcConstraints, client.pcObserver);
        // Starts as the answerer; createOffer sets this flag, and onSetSuccess uses it to tell
        // which description was just set.
        client.isInitiator = false;

        client.mediaStream = client.factory.createLocalMediaStream("ARDAMS");
        // Local video needs video enabled, a capturer and localVideo; otherwise only the audio
        // track is sent.
        if (client.isVideoCallEnabled && client.videoCapturer != null && client.peerConnectionParameters.localVideo) {
            client.videoSource = client.factory.createVideoSource(client.videoCapturer);
            // Queued rather than called here, so capture starts only after this task has built the
            // track and the stream and returned.
            client.executor.execute(new CaptureStartRunnable(client, client.videoWidth, client.videoHeight, client.videoFps));
            client.localVideoTrack = client.factory.createVideoTrack(VIDEO_TRACK_ID, client.videoSource);
            client.localVideoTrack.setEnabled(client.renderVideo);
            if (client.localRender != null) {
                client.localVideoTrack.addRenderer(new VideoRenderer(client.localRender));
            }
            client.mediaStream.addTrack(client.localVideoTrack);
        }
        // Audio is always added, whatever the video settings.
        client.audioSource = client.factory.createAudioSource(client.audioConstraints);
        client.localAudioTrack = client.factory.createAudioTrack(AUDIO_TRACK_ID, client.audioSource);
        client.localAudioTrack.setEnabled(client.enableAudio);
        client.mediaStream.addTrack(client.localAudioTrack);
        client.peerConnection.addStream(client.mediaStream);
        Log.d(TAG, "Peer connection created.");
    }

    void startCapture(int width, int height, int framerate) {
        // Does nothing without a capturer or after an error.
        if (videoCapturer != null && !isError) {
            videoCapturer.startCapture(width, height, framerate);
            videoCapturerStopped = false;
        }
    }

    static void reportError(PeerConnectionClient client, String errorMessage) {
        Log.e(TAG, "Peerconnection error: " + errorMessage);
        // Only the log happens at once; the error report itself runs later on the executor, after
        // any tasks already queued.
        client.executor.execute(new ReportErrorRunnable(client, errorMessage));
    }

    public void createOffer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null && !isError) {
                    Log.d(TAG, "PC Create OFFER");
                    // Marks this side as the offerer before the offer exists, so onSetSuccess
                    // handles the later description callbacks on the offerer path.
                    isInitiator = true;
                    peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
                }
            }
        });
    }

    public void setRemoteDescription(SessionDescription sdp) {
        executor.execute(new SetRemoteSdpRunnable(this, sdp));
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        executor.execute(new AddIceCandidateRunnable(this, candidate));
    }

    private void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            Log.d(TAG, "Add " + queuedRemoteCandidates.size() + " remote candidates");
            // Called on the executor once the descriptions are in place; clearing the list
            // afterwards makes a second call do nothing.
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    public void setAudioEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The value is stored even when there is no track yet, so a track created later in
                // the same call starts in this state.
                enableAudio = enable;
                if (localAudioTrack != null) {
                    localAudioTrack.setEnabled(enableAudio);
                }
            }
        });
    }

    public void setVideoEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Applies to both the sent and the received video; onAddStream reads the same flag
                // for a remote track that arrives later.
                renderVideo = enable;
                if (localVideoTrack != null) {
                    localVideoTrack.setEnabled(renderVideo);
                }
                if (remoteVideoTrack != null) {
                    remoteVideoTrack.setEnabled(renderVideo);
                }
            }
        });
    }

    public void startAudio() {
        setAudioEnabled(true);
    }

    public void startVideoSource() {
        executor.execute(new RestartVideoRunnable(this));
    }

    public void stopVideoSource() {
        executor.execute(new StopVideoRunnable(this));
    }

    public void switchCamera() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only a camera capturer can switch, and only in a video call without an error;
                // the null argument passes no result handler.
                if (videoCapturer instanceof CameraVideoCapturer && isVideoCallEnabled && !isError) {
                    Log.d(TAG, "Switch camera");
                    ((CameraVideoCapturer) videoCapturer).switchCamera(null);
                } else {
                    Log.e(TAG, "Will not switch camera, video caputurer is not a camera");
                }
            }
        });
    }

    public void changeCaptureFormat(final int width, final int height, final int framerate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Needs the video source as well as the capturer. The change adapts the source's
                // output, not the capture format that was started earlier.
                if (!isVideoCallEnabled || isError || videoCapturer == null || videoSource == null) {
                    Log.e(TAG, "Failed to change capture format. Video: " + isVideoCallEnabled + ". Error : " + isError);
                    return;
                }
                Log.d(TAG, "changeCaptureFormat: " + width + "x" + height + "@" + framerate);
                videoSource.adaptOutputFormat(width, height, framerate);
            }
        });
    }

    /**
     * Scales the sent picture down: the configured size divided by the given factors (1, 1 gives
     * the full configured size).
     */
    public void setVideoSize(int widthDivisor, int heightDivisor) {
        // Zero or negative divisors are ignored, which also keeps the division below from failing.
        if (widthDivisor <= 0 || heightDivisor <= 0) {
            return;
        }
        // Uses integer division: for example, 1280x720 with divisors 2 and 3 gives 640x240 at the
        // configured frame rate. The sizes are read on the caller's thread.
        changeCaptureFormat(videoWidth / widthDivisor, videoHeight / heightDivisor, videoFps);
    }

    /**
     * Prepares in-band (RFC 2833) DTMF on the audio stream.
     */
    public void setupInbandDtmf() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Ready only if the local audio track already exists when this task runs, so this
                // must be queued after peer connection creation.
                inbandDtmfReady = localAudioTrack != null;
            }
        });
    }

    public void startInbandDtmf() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Copies the ready flag, so a start that runs before setupInbandDtmf leaves DTMF
                // off.
                inbandDtmfStarted = inbandDtmfReady;
            }
        });
    }

    /**
     * A DTMF key detected in the received audio; passed on once in-band DTMF is started.
     */
    void onInbandDtmf(final String dtmf) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Keys are dropped until startInbandDtmf has taken effect, and whenever no events
                // receiver is set.
                if (inbandDtmfStarted && events != null) {
                    events.onDtmf(dtmf);
                }
            }
        });
    }

    public void close() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                closeInternal();
            }
        });
    }

    private void closeInternal() {
        Log.d(TAG, "Closing peer connection.");
        // Disposes the connection first, then the sources and the capturer, and finally the
        // factory they came from. Each field is set to null, so a repeated close skips it.
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                // An interrupt while stopping capture escapes as an unchecked exception on the
                // executor thread, and the steps below it do not run.
                throw new RuntimeException(e);
            }
            videoCapturerStopped = true;
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        if (tracing) {
            PeerConnectionFactory.stopInternalTracingCapture();
        }
        Log.d(TAG, "Closing peer connection done.");
        // Signals the end only after all disposal has finished.
        if (events != null) {
            events.onPeerConnectionClosed();
        }
    }

    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Log.d(TAG, "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            // Moves the callback onto the executor so it is handled in order with the other queued
            // work.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "IceConnectionState: " + newState);
                    if (events == null) {
                        return;
                    }
                    // Only CONNECTED, DISCONNECTED and FAILED reach the listener, with FAILED
                    // going through reportError; any other state is only logged.
                    if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                        events.onIceConnected();
                    } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                        events.onIceDisconnected();
                    } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                        reportError(PeerConnectionClient.this, "ICE connection failed.");
                    }
                }
            });
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Log.d(TAG, "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Log.d(TAG, "IceGatheringState: " + newState);
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            // Local candidates are passed on in the order WebRTC produces them, for the signalling
            // side to send.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (events != null) {
                        events.onIceCandidate(candidate);
                    }
                }
            });
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (events != null) {
                        events.onIceCandidatesRemoved(candidates);
                    }
                }
            });
        }

        @Override
        public void onAddStream(final MediaStream stream) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Ignores streams that arrive after close or after an error.
                    if (peerConnection == null || isError) {
                        return;
                    }
                    // A stream with more than one audio or video track is treated as an error. A
                    // single video track is attached to the remote renderer; audio tracks need no
                    // handling here.
                    if (stream.audioTracks.size() > 1 || stream.videoTracks.size() > 1) {
                        reportError(PeerConnectionClient.this, "Weird-looking stream: " + stream);
                        return;
                    }
                    if (stream.videoTracks.size() == 1) {
                        remoteVideoTrack = stream.videoTracks.get(0);
                        remoteVideoTrack.setEnabled(renderVideo);
                        if (remoteRender != null) {
                            remoteVideoTrack.addRenderer(new VideoRenderer(remoteRender));
                        }
                    }
                }
            });
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Drops the reference so setVideoEnabled no longer touches the removed track.
                    remoteVideoTrack = null;
                }
            });
        }

        @Override
        public void onRenegotiationNeeded() {
        }
    }

    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription origSdp) {
            // Runs on the calling WebRTC thread, not on the executor; only the first created
            // description in a call is accepted.
            if (localSdp != null) {
                reportError(PeerConnectionClient.this, "Multiple SDP create.");
                return;
            }
            String sdpDescription = origSdp.description;
            try {
                SessionDescription2 parse = SdpParser.parse(sdpDescription);
                // Reorders codecs in the parsed text: the preferred audio codec first, then the
                // video codec when video is on, and finally removes the orientation extension if
                // that was asked for.
                if (hasPreferredAudioCodec) {
                    SdpParser.prioritizeCodec(parse, preferredAudioCodec, true);
                }
                if (isVideoCallEnabled && preferredVideoCodec != null) {
                    SdpParser.prioritizeCodec(parse, preferredVideoCodec, false);
                }
                if (disableOrientationExtend) {
                    SdpParser.removeVideoOrientation(parse);
                }
                sdpDescription = parse.toString();
            } catch (SdpException e) {
                // If parsing or rewriting fails, the unmodified description text is used.
                e.printStackTrace();
            }
            final SessionDescription sdp = new SessionDescription(origSdp.type, sdpDescription);
            // Kept so that onSetSuccess can hand the same description to the listener.
            localSdp = sdp;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection != null && !isError) {
                        Log.d(TAG, "Set local SDP from " + sdp.type);
                        peerConnection.setLocalDescription(sdpObserver, sdp);
                    }
                }
            });
        }

        @Override
        public void onSetSuccess() {
            // Called for both local and remote sets, so the branch is chosen from this side's role
            // and from which descriptions already exist.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || isError) {
                        return;
                    }
                    // Offerer: a set with no remote description yet means the offer was applied
                    // and is ready to send. A set with a remote description present means the
                    // answer was applied, so the queued candidates can go in.
                    if (isInitiator) {
                        if (peerConnection.getRemoteDescription() == null) {
                            Log.d(TAG, "Local SDP set succesfully");
                            if (events != null) {
                                events.onLocalDescription(localSdp);
                            }
                        } else {
                            Log.d(TAG, "Remote SDP set succesfully");
                            drainCandidates();
                        }
                    } else {
                        // Answerer: the remote offer is set first, with no local description yet,
                        // so that step only logs. Once the local answer is set, it is sent and the
                        // queued candidates are added.
                        if (peerConnection.getLocalDescription() != null) {
                            Log.d(TAG, "Local SDP set succesfully");
                            if (events != null) {
                                events.onLocalDescription(localSdp);
                            }
                            drainCandidates();
                        } else {
                            Log.d(TAG, "Remote SDP set succesfully");
                        }
                    }
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            // Both kinds of failure go through reportError.
            reportError(PeerConnectionClient.this, "createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError(PeerConnectionClient.this, "setSDP error: " + error);
        }
    }
}
