/*
 * Forwards video frames to a renderer that can be swapped at any time. renderFrame and setTarget
 * share the proxy's monitor, so a frame is never delivered while the target is being replaced.
 * With no target set, each frame is handed back through renderFrameDone and dropped.
 */
package com.ralmenix.codec;

import org.webrtc.Logging;
import org.webrtc.VideoRenderer;

class RendererProxy implements VideoRenderer.Callbacks {
    final WebrtcSession owner;
    private VideoRenderer.Callbacks target;

    RendererProxy(WebrtcSession owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void renderFrame(VideoRenderer.I420Frame frame) {
        if(this.target == null) {
            Logging.d(WebrtcSession.TAG, "Dropping frame in proxy because target is null.");
            VideoRenderer.renderFrameDone(frame);
        } else {
            this.target.renderFrame(frame);
        }
    }

    public synchronized void setTarget(VideoRenderer.Callbacks target) {
        this.target = target;
    }
}
