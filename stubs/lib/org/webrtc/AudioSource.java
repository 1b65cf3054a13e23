// Stand-in for the old org.webrtc Android API (no native media engine on this build): an audio source.
package org.webrtc;

public class AudioSource {
    public void dispose() {
    }
}
