// Stand-in for the old org.webrtc Android API (no native media engine on this build): a frame sink wrapper (old VideoRenderer API).
package org.webrtc;

public class VideoRenderer {

    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    /** A video frame; without a native engine it only carries its size and rotation. */
    public static class I420Frame {
        public final int width;
        public final int height;
        public final int rotationDegree;

        public I420Frame(int width, int height, int rotationDegree) {
            this.width = width;
            this.height = height;
            this.rotationDegree = rotationDegree;
        }
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Frees a frame after rendering; frames hold no native buffers here. */
    public static void renderFrameDone(I420Frame frame) {
    }

    public void dispose() {
    }
}
