// Stand-in for the old org.webrtc Android API (no native media engine on this build): a track that can be switched on and off.
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private boolean enabled = true;

    protected MediaStreamTrack(String id) {
        this.id = id;
    }

    public boolean setEnabled(boolean enable) {
        this.enabled = enable;
        return true;
    }

    public void dispose() {
    }
}
