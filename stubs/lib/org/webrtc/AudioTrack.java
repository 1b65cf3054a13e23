// Stand-in for the old org.webrtc Android API (no native media engine on this build): an audio track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    public AudioTrack(String id) {
        super(id);
    }
}
