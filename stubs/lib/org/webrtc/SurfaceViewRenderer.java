// Stand-in for the old org.webrtc Android API (no native media engine on this build): a SurfaceView that keeps the renderer settings; frames are not drawn.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Keeps the renderer settings but draws nothing; renderFrame only reports first-frame and size
 * events to the listener given to init, while the mirror, hardware scaler and EGL context settings
 * have no effect.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {

    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private RendererCommon.RendererEvents rendererEvents;
    private boolean mirror;
    private boolean hardwareScaler;
    private boolean initialized;
    private int frameWidth;
    private int frameHeight;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        this.initialized = true;
    }

    public void release() {
        initialized = false;
        rendererEvents = null;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        requestLayout();
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        this.hardwareScaler = enabled;
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        if (initialized && frame != null && rendererEvents != null) {
            if (frameWidth == 0) {
                rendererEvents.onFirstFrameRendered();
            }
            if (frame.width != frameWidth || frame.height != frameHeight) {
                frameWidth = frame.width;
                frameHeight = frame.height;
                rendererEvents.onFrameResolutionChanged(frame.width, frame.height, frame.rotationDegree);
            }
        }
        VideoRenderer.renderFrameDone(frame);
    }
}
