// Stand-in for the old org.webrtc Android API (no native media engine on this build): a peer connection that writes a plain offer SDP for its local tracks and keeps the descriptions and candidates it is given; no network transport, so ICE never connects.
package org.webrtc;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the descriptions and remote candidates it is given but never gathers candidates or
 * connects, so the observer only hears signaling changes and the CLOSED events from close.
 */
public class PeerConnection {

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this.uri = uri;
            this.username = "";
            this.password = "";
        }

        @Override
        public String toString() {
            return uri + " [" + username + ":" + password + "]";
        }
    }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onRenegotiationNeeded();
    }

    private final List<IceServer> iceServers;
    private final Observer observer;
    private final List<MediaStream> localStreams = new LinkedList<>();
    private final List<IceCandidate> remoteCandidates = new LinkedList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean closed;

    PeerConnection(List<IceServer> iceServers, Observer observer) {
        this.iceServers = iceServers;
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    /**
     * Answers the observer at once on the caller's thread, unlike WebRTC, which answers on its
     * signaling thread; the offer has one media section for each kind found in a local stream or
     * asked for by a mandatory OfferToReceive value of "true", and it carries no ICE credentials
     * or fingerprint.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        boolean audio = false;
        boolean video = false;
        for (MediaStream stream : localStreams) {
            audio |= !stream.audioTracks.isEmpty();
            video |= !stream.videoTracks.isEmpty();
        }
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            if ("OfferToReceiveAudio".equals(pair.getKey())) audio |= "true".equals(pair.getValue());
            if ("OfferToReceiveVideo".equals(pair.getKey())) video |= "true".equals(pair.getValue());
        }
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n")
                .append("o=- ").append(System.currentTimeMillis()).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n");
        if (audio) {
            sdp.append("m=audio 9 RTP/AVP 0 8 118 126\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=mid:audio\r\n")
                    .append("a=sendrecv\r\n")
                    .append("a=rtpmap:0 PCMU/8000\r\n")
                    .append("a=rtpmap:8 PCMA/8000\r\n")
                    .append("a=rtpmap:118 ILBC/8000\r\n")
                    .append("a=rtpmap:126 telephone-event/8000\r\n");
        }
        if (video) {
            sdp.append("m=video 9 RTP/AVP 100\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=mid:video\r\n")
                    .append("a=extmap:4 urn:3gpp:video-orientation\r\n")
                    .append("a=sendrecv\r\n")
                    .append("a=rtpmap:100 H264/90000\r\n")
                    .append("a=fmtp:100 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\r\n");
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * Stores any candidate and returns true even before a remote description is set, where WebRTC
     * refuses it.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return remoteCandidates.add(candidate);
    }

    public void close() {
        if (!closed) {
            closed = true;
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onSignalingChange(SignalingState.CLOSED);
        }
    }

    public void dispose() {
        close();
        localStreams.clear();
        remoteCandidates.clear();
    }
}
